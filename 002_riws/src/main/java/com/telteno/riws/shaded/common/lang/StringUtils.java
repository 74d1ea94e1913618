package com.telteno.riws.shaded.common.lang;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Provides String manipulation methods.
 */
public abstract class StringUtils
  {
    /**
     * Prepares regular expression pattern that matches strings with space separated items.
     */
    public static final Pattern SPACE_SEPARATED_VALUES_PATTERN = Pattern.compile("\\s+");

    /**
     * Prepares regular expression pattern that matches strings with comma separated items.
     */
    public static final Pattern COMMA_SEPARATED_VALUES_PATTERN = Pattern.compile("\\s*,\\s*");

    /**
     * Prepare regular expression pattern that matches strings with line breaks.
     */
    private static final Pattern LINE_BREAK_PATTERN = Pattern.compile("$.+?(^|\\z)", Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Returns a String data as ASCII encoded bytes.
     * 
     * @param data The data in from of {@link String} to convert.
     * @return ASCII encoded data
     * 
     * @throws NullPointerException if data is <code>null</code>.
     */
    public static byte[] getAsciiBytes(String data)
      {
        if (data == null) 
          {
            throw new NullPointerException();
          }

        final int length = data.length();
        // One byte per char, so the array length equals the string length.
        final byte[] bytes = new byte[length];
        // deprecated method, keeps only the low byte of each char
        data.getBytes(0, length, bytes, 0);
        return bytes;
      }

    /**
     * Converts an ASCII encoded bytes to corresponding {@link String}. Returns corresponding {@link String}.
     * 
     * @param data bytes to encode to {@link String}.
     * @return ASCII encoded data, not null
     */
    public static String getAsciiString(byte[] data)
      {
        // Converts the whole array; a null array throws NullPointerException.
        return getAsciiString(data, 0, data.length);
      }

    /**
     * Converts an ASCII encoded bytes to corresponding {@link String}.
     * Returns corresponding {@link String}.
     * 
     * @param data bytes to encode to {@link String}.
     * @param offset start position.
     * @param length bytes count.
     * @return ASCII encoded data, not null
     */
    public static String getAsciiString(byte[] data, int offset, int length)
      {
        if (data == null) 
          {
            throw new NullPointerException();
          }

        // deprecated constructor, uses 0 as the high byte of each char
        return new String(data, 0, offset, length);
      }

    /**
     * Check whether the string is <code>null</code> or empty.
     * 
     * @param string The string to check.
     * 
     * @return true if <code>str</code> is <code>null</code> or empty, otherwise false.
     */
    public static boolean isNullOrEmpty(final String string)
      {
        // Whitespace-only strings count as empty, so "  " returns true.
        return ((string == null) || isEmpty(string));
      }

    /**
     * Check whether the string is empty or consists of whitespace only.
     * 
     * @param string The string to check.
     * 
     * @return True if <code>str</code> is empty, otherwise false.
     */
    public static boolean isEmpty(final String string)
      {
        // trim removes all chars up to and including space, so whitespace-only is empty. A null
        // argument throws NullPointerException here, unlike isNullOrEmpty.
        return (string.trim().isEmpty());
      }

    /**
     * Returns normalized string: null for given null or empty string.
     * 
     * @param input The input string.
     * 
     * @return null for empty or null string or old string otherwise.
     */
    public static String normalizeEmptyToNull(final String input)
      {
        // Blank input becomes null; any other input is returned unchanged and is not trimmed.
        return isNullOrEmpty(input) ? null : input;
      }

    /**
     * Lowercases the string using english locale.
     * 
     * If the string is null then null is returned.
     * 
     * @param string The string to convert
     * @return The provided string with english locale applied
     */
    public static String toLowerCase(String string)
      {
        // A fixed locale keeps results independent of the default locale, which can change case
        // mapping, such as Turkish 'I'.
        return (string != null) ? string.toLowerCase(Locale.ENGLISH) : null;
      }

    /**
     * Uppercases the string using english locale.
     * 
     * If the string is null then null is returned.
     * 
     * @param string The string to convert
     * 
     * @return The provided string with english locale applied
     */
    public static String toUpperCase(String string)
      {
        return (string != null) ? string.toUpperCase(Locale.ENGLISH) : null;
      }
    
    /**
     * Provides string view as one line text. Line ends are marked with spaces.
     *
     * @param source The source string
     *
     * @return String as one line text, not null.
     */
    public static String convertToSingleLine(final String source)
      {
        // The pattern runs from a line end across the line terminator to the next line start or to
        // the end of input, and each match becomes one space. For example, "a\nb" becomes "a b". A
        // null source throws NullPointerException.
        return LINE_BREAK_PATTERN.matcher(source).replaceAll(" ");        
      }    

  }
