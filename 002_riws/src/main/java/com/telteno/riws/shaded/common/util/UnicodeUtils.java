/*
 * Converts between Java strings and a UTF-8 style byte encoding in which each char, including each
 * half of a surrogate pair, becomes one, two or three bytes, and char 0 takes two bytes.
 * encodeToUtf8 and addUtfBytes write the bytes, and decodeFromUtf8 reads them back. getUtfLength
 * gives the byte count both directions agree on, which lets the decoder spot overlong forms. All
 * methods are static and no state is kept.
 */
package com.telteno.riws.shaded.common.util;

import com.telteno.riws.shaded.common.io.ByteArray;
import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

import java.io.UTFDataFormatException;

public abstract class UnicodeUtils
{
    public static String encodeToUtf8( CharSequence str )
    {
        AssertUtils.checkParamIsNotNull( str );
        // Each char takes at most three bytes, so four times the char count is always enough; for
        // example, 10 chars reserve 40 bytes.
        ByteArray bytes = new ByteArray( str.length() << 2 );
        addUtfBytes( str, bytes );
        return bytes.toAsciiString();
    }

    public static String decodeFromUtf8( String utfBytes ) throws UTFDataFormatException
    {
        // Turns the string into bytes with StringUtils.getAsciiBytes and decodes those bytes.
        return decodeFromUtf8( StringUtils.getAsciiBytes( utfBytes ) );
    }

    public static String decodeFromUtf8( byte[] utfBytes ) throws UTFDataFormatException
    {
        return decodeFromUtf8( utfBytes, 0, utfBytes.length );
    }

    public static String decodeFromUtf8( byte[] utfBytes, int offset, int length ) throws UTFDataFormatException
    {
        int utfEndIndex = offset + length; //one byte after the last one

        int indexOfFirstByteThatNeedsConversion = offset;
        // Fast path: finds the first byte above 127. If there is none, the whole range is plain
        // ASCII and needs no decoding.
        while (indexOfFirstByteThatNeedsConversion < utfEndIndex && (utfBytes[indexOfFirstByteThatNeedsConversion] & 0xFF) <= 127 )
        {
            indexOfFirstByteThatNeedsConversion++;
        }

        if ( indexOfFirstByteThatNeedsConversion == utfEndIndex )
        {
            //it is pure ASCII!
            return StringUtils.getAsciiString( utfBytes, offset, length );
        }

        // Each output char uses at least one input byte, and a rejected overlong sequence yields
        // one replacement char per byte, so the result never has more than length chars.
        StringBuilder builder = new StringBuilder( length );
        for ( int byteIndex = offset; byteIndex < utfEndIndex; )
        {
            int firstByte = utfBytes[ byteIndex ] & 0xFF;
            // The high nibble picks the sequence kind: 0 to 7 is a single byte, 12 and 13 start
            // two bytes, and 14 starts three bytes. 8 to 11 are stray continuation bytes and 15
            // would start a longer form; both are rejected.
            switch ( firstByte >> 4 )
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    /* 0xxxxxxx*/
                    byteIndex++;
                    builder.append( (char) firstByte );
                    break;
                case 12:
                case 13:
                {
                    /* 110x xxxx   10xx xxxx*/
                    byteIndex += 2;
                    // The index moves past the whole sequence first, so a sequence cut off by the
                    // end of the range fails here before any byte beyond the range is read.
                    if (byteIndex > utfEndIndex)
                    {
                        throw new UTFDataFormatException();
                    }
                    // Read without & 0xFF, so the value may be negative; the masks below drop the
                    // sign bits. Example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                    int secondByte = utfBytes[ byteIndex - 1 ];
                    if ((secondByte & 0xC0) != 0x80) {
                        throw new UTFDataFormatException();
                    }
                    char codedChar = (char) ((firstByte & 0x1F) << 6 |
                                             (secondByte & 0x3F));
                    //perform correctness check: check that correct UTF length is used:
                    int codedCharLength = getUtfLength( codedChar );
                    // An overlong form such as 0xC1 0x81 decodes to 0x41, whose proper length is
                    // 1, so it becomes two U+FFFD chars. 0xC0 0x80 decodes to char 0, whose length
                    // is 2, so it is kept.
                    if ( codedCharLength == 2 )
                    {
                        //this is OK
                        builder.append( codedChar );
                    }
                    else
                    {
                        builder.append( (char) 0xFFFD ).append( (char) 0xFFFD );
                    }
                }
                break;

                case 14:
                {
                    /* 1110 xxxx  10xx xxxx  10xx xxxx */
                    byteIndex += 3;
                    if ( byteIndex > utfEndIndex )
                    {
                        throw new UTFDataFormatException();
                    }
                    int secondByte = utfBytes[ byteIndex - 2 ];
                    int thirdByte = utfBytes[ byteIndex -1 ];
                    if ((secondByte & 0xC0) != 0x80 || (thirdByte & 0xC0) != 0x80)
                    {
                        throw new UTFDataFormatException();
                    }
                    // Example: 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
                    char codedChar = (char) ((firstByte & 0x0F) << 12 |
                                             (secondByte & 0x3F) << 6 |
                                             (thirdByte & 0x3F));

                    //perform correctness check: check that correct UTF length is used:
                    int codedCharLength = getUtfLength( codedChar );
                    // An overlong three-byte form such as 0xE0 0x81 0x81 decodes to 0x41 and is
                    // replaced by three U+FFFD chars, one for each byte consumed.
                    if ( codedCharLength == 3 )
                    {
                        //this is OK
                        builder.append( codedChar );
                    }
                    else
                    {
                        builder.append( (char) 0xFFFD ).append( (char) 0xFFFD ).append( (char) 0xFFFD );
                    }
                }
                break;

                default:
                    /* 10xx xxxx,  1111 xxxx */
                    throw new UTFDataFormatException();
            }
        }

        return builder.toString();
    }



    /**
     * Appends each char's encoding to out in order. 0x0001 to 0x007F take one byte, values above
     * 0x7FF take three, and the rest, char 0 included, take two. Because char 0 becomes 0xC0 0x80,
     * the output never contains a zero byte.
     */
    public static void addUtfBytes( CharSequence str, ByteArray out )
    {
        int length = str.length();
        for ( int i = 0; i < length; i++ )
        {
            int c = str.charAt( i );
            if ((c >= 0x0001) && (c <= 0x007F))
            {
                out.addByte( c );
            }
            else if (c > 0x07FF)
            {
                out.addByte( (0xE0 | ((c >> 12) & 0x0F)) );
                out.addByte( (0x80 | ((c >>  6) & 0x3F)) );
                out.addByte( (0x80 | ((c >>  0) & 0x3F)) );
            }
            else
            {
                // Example: 0xE9 becomes 0xC0 | 0x03 = 0xC3, then 0x80 | 0x29 = 0xA9.
                out.addByte( (0xC0 | ((c >>  6) & 0x1F)) );
                out.addByte( (0x80 | ((c >>  0) & 0x3F)) );
            }
        }
    }

    /**
     * Uses the same ranges as addUtfBytes, so the decoder's length check matches what the encoder
     * would write.
     */
    public static int getUtfLength( char c )
    {
        if ((c >= 0x0001) && (c <= 0x007F)) {
            return 1;
        } else if (c > 0x07FF) {
            return 3;
        } else {
            return 2;
        }
    }
}
