package com.telteno.riws.shaded.common.lang;

/**
 * Thrown when an exception occurred while parsing an integer.
 */
public class FNumberFormatException extends FException
  {
    /**
     * Constructs an FNumberFormatException with null as its error detail message.
     */
    public FNumberFormatException()
      {
        super();
      }

    /**
     * See {@link FException#FException(String)}
     */
    public FNumberFormatException(final String msg)
      {
        super(msg);
      }

    /**
     * See {@link FException#FException(String, Throwable)}
     */
    public FNumberFormatException(final String msg, final Throwable cause)
      {
        super(msg, cause);
      }

    /**
     * See {@link FException#FException(Throwable)}
     */
    public FNumberFormatException(final Throwable throwable)
      {
        // Takes message and localized message from the throwable and keeps it as cause; a null
        // throwable gives null for all three.
        super(throwable);
      }

    /**
     * See {@link FException#FException(String, String)}
     */
    public FNumberFormatException(String customMessage, String customLocalizedMessage)
      {
        super(customMessage, customLocalizedMessage);
      }

    /**
     * See {@link FException#FException(String, Throwable, String)}
     */
    public FNumberFormatException(String customMessage, Throwable throwable, String customLocalizedMessage)
      {
        super(customMessage, throwable, customLocalizedMessage);
      }
  }
