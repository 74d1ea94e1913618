/*
 * Exception that an IniFileBuilder callback throws to stop IniFileParser.load; each constructor
 * passes its message, cause and localized message straight to FException.
 */
package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.lang.FException;

public final class IniFileParsingCanceledException extends FException {

	public IniFileParsingCanceledException(Throwable cause) {
		super(cause);
	}

	public IniFileParsingCanceledException(String message) {
		super(message);
	}

	public IniFileParsingCanceledException(String message, Throwable cause) {
		super(message, cause);
	}

	public IniFileParsingCanceledException(String message, String localizedMessage) {
		super(message, localizedMessage);
	}

	public IniFileParsingCanceledException(String message, Throwable cause, String localizedMessage) {
		super(message, cause, localizedMessage);
	}
}
