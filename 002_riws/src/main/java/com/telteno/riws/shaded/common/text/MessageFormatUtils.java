package com.telteno.riws.shaded.common.text;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Utility class for formatting messages.
 */
public abstract class MessageFormatUtils {

    /**
     * Formats message preserving quotes.
     *
     * @param msg
     *            message with format parameters taken in known form,
     *            see {@link MessageFormat}.
     * @param locale
     *            non-{@code null} locale used to format the message
     * @param arguments
     *            formatting arguments
     * @return
     *            formatted message
     */
    public static String formatPreservingQuotes(
            final String msg,
            final Locale locale,
            final Object... arguments) {
        // Every apostrophe is doubled first so MessageFormat prints it instead of treating it as a
        // quote marker. Without this, "Don't {0}" would print "Dont {0}".
        MessageFormat temp = new MessageFormat(preserveQuotes(msg), locale);
        return temp.format(arguments);
    }

    /**
     * Returns string with preserved quotes.
     *
     * <p>
     *   Returned string has every single quotation mark duplicated.
     * </p>
     *
     * @param msg
     *            string to double quotation marks
     * @return
     *            string with preserved quotation marks
     */
    public static String preserveQuotes(String msg) {
        // All apostrophes are escaped, including any meant as quoting, so a message cannot quote
        // braces to keep them literal. A null message throws.
        return msg.replaceAll("'", "''");
    }

}
