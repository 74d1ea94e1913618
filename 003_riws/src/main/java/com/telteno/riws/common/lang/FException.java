/*
 * Checked exception that can carry a second, localized message, which getLocalizedMessage returns
 * instead of the ordinary message when one was supplied.
 */
package com.telteno.riws.common.lang;

public class FException extends Exception
{
	private final String localizedMessage;
	
	public FException()
	{
		super();
		localizedMessage = null;
	}
	
	public FException(String message)
	{
		super(message);
		localizedMessage = null;
	}
	
	public FException(String message, String localizedMessage)
	{
		super(message);
		this.localizedMessage = localizedMessage;
	}
	
	public String getLocalizedMessage()
	{
		// A null value, as the first two constructors set, falls back to Throwable's default,
		// which returns getMessage().
		if (localizedMessage != null)
			return localizedMessage;
		return super.getLocalizedMessage();
	}
}
