/*
 * Carries a detailed and a localized message when settings cannot be loaded.
 */
package com.telteno.riws;

import com.telteno.riws.common.lang.FException;

/**
 * Load data exception
 */
public final class LoadDataException extends FException {
	public LoadDataException( String detailedMessage, String localizedMessage ) {
		super( detailedMessage, localizedMessage );
	}
}
