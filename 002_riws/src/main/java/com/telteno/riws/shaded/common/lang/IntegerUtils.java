package com.telteno.riws.shaded.common.lang;

/**
 * Provides basic integer manipulation methods.
 */
public abstract class IntegerUtils
  {
    /**
     * The maximum number of chars required to represent a integer
     */
    public static final int MAXIMUM_INTEGER_STRING_LENGTH = Integer.toString(Integer.MAX_VALUE).length();

    /**
     * Boxes the given int primitive into an Integer object.
     * 
     * @param value The int primitive to convert to Integer object
     * 
     * @return autoboxed Integer
     */
    public static Integer asInteger(int value)
      {
        return Integer.valueOf(value);
      }

    /**
     * Parses the string argument as a signed decimal integer.
     *
     * @param string a String containing the integer representation to be parsed
     * 
     * @throws FNumberFormatException if the string does not contain a parsable integer.
     * 
     * @return The integer value represented by the argument in decimal.
     */
    public static int parseInt(String string) throws FNumberFormatException
      {
        try
          {
            return Integer.parseInt(string);
          }
        catch (NumberFormatException nfe)
          {
            // The NumberFormatException becomes a checked exception, keeping its message, its
            // localized message and itself as cause.
            throw new FNumberFormatException(nfe.getMessage(), nfe, nfe.getLocalizedMessage());
          }
      }

    /**
     * Parses the string argument as a signed decimal int.
     *
     * @param str Input string
     * @param start The starting index from which the integer must be parsed (inclusive)
     * @param end The ending index until which the integer should be parsed (exclusive)
     * 
     * @throws FNumberFormatException if the string is null, the indexes are out of range
     *                                or the substring does not contain a parsable integer.
     * 
     * @return The integer value represented by the argument in decimal.
     */
    public static int parseInt(String str, int start, int end)
            throws FNumberFormatException
      {
        return parseInt(str, start, end, 10);
      }

    /**
     * Parses the string argument as a signed int in the radix specified by the second
     * argument. The characters in the string must all be digits of the specified radix,
     * except that the first character may be a minus sign to indicate a negative value.
     * The resulting int is returned.
     *
     * @param str a String containing the int representation to be parsed
     * @param start The starting index from which the integer must be parsed (inclusive)
     * @param end The ending index until which the integer should be parsed (exclusive)
     * @param radix The radix to be used while parsing s.
     *
     * @throws FNumberFormatException if the string is null, the indexes or radix are out of range
     *                                or the substring does not contain a parsable int.
     * 
     * @return the int represented by the string argument in the specified radix.
     */
    public static int parseInt(String str, int start, int end, int radix)
            throws FNumberFormatException 
      {
        // Every invalid argument is reported as FNumberFormatException, not as an unchecked
        // exception.
        if (str == null) 
          {
            throw new FNumberFormatException("null");
          }

        if (start < 0) 
          {
            throw new FNumberFormatException("Index is out of range: " + start);
          }
        
        if (end > str.length()) 
          {
            throw new FNumberFormatException("Index is out of range: " + end);
          }
        
        // With start at least 0 and end at most the length, this also keeps end at least 0.
        if (start > end) 
          {
            throw new FNumberFormatException("Start is greater than end: " + start + ".." + end);
          }
        
        if (radix < Character.MIN_RADIX) 
          {
            throw new FNumberFormatException("radix " + radix + " less than Character.MIN_RADIX");
          }

        if (radix > Character.MAX_RADIX) 
          {
            throw new FNumberFormatException("radix " + radix + " greater than Character.MAX_RADIX");
          }

        int result = 0;
        boolean negative = false;
        int i = start;
        int limit;
        final int multmin;
        int digit;

        if (end > start) 
          {
            if (str.charAt(start) == '-') 
              {
                negative = true;
                // The limit is the most negative value allowed. It is MIN_VALUE for a negative
                // number and -MAX_VALUE otherwise, because the result is negated at the end.
                limit = Integer.MIN_VALUE;
                i++;
              }
            else 
              {
                limit = -Integer.MAX_VALUE;
              }
            
            // If result is below multmin, result * radix would pass limit. For a positive number
            // in radix 10, multmin is -214748364.
            multmin = limit / radix;
            if (i < end) 
              {
                // Only '-' is taken as a sign; '+' fails Character.digit and is rejected.
                digit = Character.digit(str.charAt(i++), radix);
                if (digit < 0) 
                  {
                    throw new FNumberFormatException(str.substring(start, end));
                  }
                else 
                  {
                    result = -digit;
                  }
              }
            
            while (i < end) 
              {
                // Accumulating negatively avoids surprises near MAX_VALUE
                digit = Character.digit(str.charAt(i++), radix);
                if (digit < 0) 
                  {
                    throw new FNumberFormatException(str.substring(start, end));
                  }
                // Rejects before multiplying, so the multiplication itself cannot overflow.
                if (result < multmin) 
                  {
                    throw new FNumberFormatException(str.substring(start, end));
                  }
                result *= radix;
                // Rejects if subtracting digit would pass limit. For "2147483648", result is
                // -2147483640 and limit + 8 is -2147483639, so it throws. For "-2147483648", limit
                // + 8 is -2147483640, so it is accepted.
                if (result < limit + digit) 
                  {
                    throw new FNumberFormatException(str.substring(start, end));
                  }
              
                result -= digit;
              }
          }
        else 
          {
            // An empty range (start == end) is not a number.
            throw new FNumberFormatException(str.substring(start, end));
          }
      
        if (negative) 
          {
            // A lone minus sign has no digits after it
            if (i > start + 1) 
              {
                return result;
              }
            else 
              {
                throw new FNumberFormatException(str.substring(start, end));
              }
          }
        else 
          {
            return -result;
          }
      }
  }
