package com.telteno.riws.shaded.common.lang;

import com.telteno.riws.shaded.common.util.ResourceUtils;

/**
 * <p>
 * Base exception class with an optional distinct localized message.</p>
 */
public class FException extends Exception
  {
    /**
     * Localized exception message.
     */
    private final String localizedMessage;

    /**
     * Prepares an user friendly error message for the specified exception.
     * 
     * @param ex Exception with error message
     * @param preferLocalizedMessage When true localized message is preferred, else error message is preferred.
     * 
     * @return Adequate user friendly error message
     */
    public static String getExceptionMessage(Throwable ex, boolean preferLocalizedMessage)
      {
        String errorMessage;

        // Each branch falls back to the other message when the preferred one is null or whitespace
        // only.
        if (preferLocalizedMessage)
          {
            errorMessage = ex.getLocalizedMessage();
            if (StringUtils.isNullOrEmpty(errorMessage))
              {
                errorMessage = ex.getMessage();
              }
          }
        else
          {
            errorMessage = ex.getMessage();
            if (StringUtils.isNullOrEmpty(errorMessage))
              {
                errorMessage = ex.getLocalizedMessage();
              }
          }

        if (StringUtils.isNullOrEmpty(errorMessage))
          {
            // Next falls back to the class name plus message form.
            errorMessage = ex.toString();
          }

        if (StringUtils.isNullOrEmpty(errorMessage))
          {
            // Reached only when toString is also null or blank.
            errorMessage = ResourceUtils.getResourceString("unknownError");
          }

        return errorMessage;
      }

    /**
     * Constructs an FException with null as its error detail message.
     */
    public FException()
      {
        localizedMessage = null;
      }

    /**
     * Constructs an FException with the specified detail message.
     *
     * @param message The detail message (which is saved for later retrieval by the
     *                {@link #getMessage()} method).
     */
    public FException(String message)
      {
        super(message);
        localizedMessage = null;
      }

    /**
     * Constructs an FException with the specified detail message and cause.
     *
     * @param message The detail message (which is saved for later retrieval by the
     *                {@link #getMessage()} method).
     * @param cause The cause (which is saved for later retrieval by the
     *              {@link #getCause()} method).  (A null value is permitted,
     *              and indicates that the cause is nonexistent or unknown.)
     */
    public FException(String message, Throwable cause)
      {
        super(message, cause);
        localizedMessage = null;
      }

    /**
     * Constructs an exception with localized message copied from given throwable.
     * 
     * @param throwable The throwable to copy message and cause from.
     */
    public FException(Throwable throwable)
      {
        // This keeps the cause's raw message, possibly null. Exception(Throwable) would use
        // cause.toString() instead. It also copies the cause's localized message, so
        // getLocalizedMessage returns the cause's localized text.
        this(throwable == null ? null : throwable.getMessage(), throwable,
                throwable == null ? null : throwable.getLocalizedMessage());
      }

    /**
     * Constructs an exception with distinct message and localized message.
     * 
     * @param customMessage The detail message for later retrieval by getMessage
     * @param customLocalizedMessage Localized message retrieved by getLocalizedMessage
     */
    public FException(String customMessage, String customLocalizedMessage)
      {
        super(customMessage);
        localizedMessage = customLocalizedMessage;
      }

    /**
     * Constructs an exception with message, cause and localized message.
     * 
     * @param customMessage The detail message for later retrieval by getMessage
     * @param throwable Cause of the exception
     * @param customLocalizedMessage Localized message retrieved by getLocalizedMessage
     */
    public FException(String customMessage, Throwable throwable, String customLocalizedMessage)
      {
        super(customMessage, throwable);
        localizedMessage = customLocalizedMessage;
      }

    /**
     * Gets exception localized message.
     *
     * @return Exception localized message.
     */
    @Override
    public String getLocalizedMessage()
      {
        if (localizedMessage != null)
          {
            return localizedMessage;
          }

        // With no distinct localized message, this defers to the inherited behavior, which returns
        // getMessage.
        return super.getLocalizedMessage();
      }

    /**
     * @return Exception class name and message
     */
    @Override
    public String toString()
      {
        String className = getClass().getName();
        String errorMessage = getMessage();
        // This uses getMessage, not getLocalizedMessage, so a distinct localized message never
        // appears here.
        return (errorMessage != null) ? (className + ": " + errorMessage) : className;
      }
  }
