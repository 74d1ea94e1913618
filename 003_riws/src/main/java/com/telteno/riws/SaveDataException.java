/*
 * Carries a detailed and a localized message when settings cannot be saved.
 */
package com.telteno.riws;

import com.telteno.riws.common.lang.FException;

/**
 * Save data exception
 */
public final class SaveDataException extends FException {
	public SaveDataException( String detailedMessage, String localizedMessage ) {
		super( detailedMessage, localizedMessage );
	}
}
