/*
 * Converts between Java strings and modified UTF-8, the encoding DataOutputStream.writeUTF
 * produces, always leaving out its two-byte length prefix, and classifies strings as ASCII or
 * Latin-1. Several methods use a String as a byte carrier, one char per byte with the high byte
 * zero: getUTFFromUnicode returns encoded bytes in that form and utf2Unicode(String) reads that
 * form back, so the two round-trip. Most encoding methods borrow writeUTF through an in-memory
 * stream and skip its first two bytes, while writeUTF here encodes char by char straight to the
 * stream.
 */
package com.telteno.riws.common.util;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.riws.common.io.FByteArrayOutputStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

public final class Unicoder implements Debug  {
    final static JTrace T = JTrace.CREATE_TRACE();

    /**
     * True only when every char fits in eight bits and at least one is 0x80 or above; a pure ASCII
     * or empty string gives false.
     */
    public static boolean isLatin_1(String s) {
        // Note: "ISO 8859-1" is another name for "ISO Latin 1"
        char[] buf = s.toCharArray();
        for (int index=buf.length; --index>=0; )
            if ((buf[index] & 0xff00) != 0)
                return false;
        return !isASCII(s);
    }

    /**
     * Masking with 0xff80 fails any char at 0x80 or above; an empty string yields true.
     */
    public static boolean isASCII(String s) {
        char[] buf = s.toCharArray();
        for (int index=buf.length; --index>=0; )
            if ( (buf[index] & 0xff80) != 0 )
                return false;
        return true;
    }
    

    /**
     * Returns null for null input. An encoding longer than 65535 bytes makes writeUTF throw, which
     * surfaces here as an Error.
     */
    public static String getUTFFromUnicode(String str) {
        if (str != null) {
            try {
                FByteArrayOutputStream bArr = new FByteArrayOutputStream(str.length() << 2);
                new DataOutputStream(bArr).writeUTF(str);
                // dismiss first 2 bytes containing the "length"
                return new String(bArr.getBuffer(), 0, 2, bArr.size()-2);
            } catch (IOException ex) {                 
                throw new Error("unexpected exception: " + ex.getMessage());
            }
        }
        return null;
    }

    
    public static void writeUTF8String(String str, DataOutputStream outStream) throws IOException {

        FByteArrayOutputStream bArr = new FByteArrayOutputStream(str.length() << 2);
        new DataOutputStream(bArr).writeUTF(str);
        outStream.write(bArr.getBuffer(), 2, bArr.size()-2);
    }

    public static void writeUTF8Length(String str, DataOutputStream outStream) throws IOException {
        FByteArrayOutputStream bArr = new FByteArrayOutputStream(str.length() << 2);
        new DataOutputStream(bArr).writeUTF(str);
        // Writes the encoded byte count as decimal ASCII text, not binary: "é" encodes to 2 bytes,
        // so the single character '2' is written.
        outStream.writeBytes(Integer.toString(bArr.size()-2));
    }
    
    public static void writeLatin_1(String str, DataOutputStream outStream) throws IOException {
        byte[] bArr = new byte[str.length()];
        // The deprecated getBytes keeps only the low eight bits of each char, so chars above 0xFF
        // do not survive.
        str.getBytes(0, bArr.length, bArr, 0);
        outStream.write(bArr, 0, bArr.length);
    }

    
    // Utf8 - Unicode

    public static String utf2Unicode(String utfBytes) throws UTFDataFormatException {
        int len = utfBytes.length();
        byte[] utfByteArr = new byte[len];
        utfBytes.getBytes(0, len, utfByteArr, 0);
        return utf2Unicode(utfByteArr);
    }


    public static String utf2Unicode(byte[] b) throws UTFDataFormatException {
        return utf2Unicode(b, 0, b.length);
    }

    /**
     * Decodes modified UTF-8 bytes from a byte[], in the manner of DataInputStream.readUTF.
     */
    public static String utf2Unicode(byte[] b, final int off, final int len) 
            throws UTFDataFormatException {

        String str;
        int utflen, c, char2, char3;

        // utflen is the end index off+len, not a length, so pos runs from off up to it.
        utflen = off + len;
        StringBuffer sb = new StringBuffer(utflen);

        for (int pos = off; pos < utflen;) {
            c = b[pos] & 0xff;
            switch (c >> 4) {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                    /* 0xxxxxxx*/
                    pos++;
                    sb.append((char)c);
                break;
                case 12: case 13:
                    /* 110x xxxx   10xx xxxx*/
                    int pos1 = pos + 2;
                    // A lead byte whose continuation bytes would run past the end throws instead
                    // of reading out of range.
                    if (pos1 > utflen) {
                        throw new UTFDataFormatException();
                    }
                    char2 = b[pos1-1];
                    if ((char2 & 0xC0) != 0x80) {
                        throw new UTFDataFormatException();
                    }
                    // Example: 0xC3 0xA9 gives (0x03<<6)|0x29 = 0xE9, 'é'; 0xC0 0x80 gives char 0.
                    int value = ((c & 0x1F) << 6) | (char2 & 0x3F);
                    sb.append((char)value);
                    pos = pos1;
                    break;
                case 14:
                    /* 1110 xxxx  10xx xxxx  10xx xxxx */
                    pos1 = pos + 3;
                    if (pos1 > utflen) {
                        throw new UTFDataFormatException();
                    }
                    char2 = b[pos1-2];
                    char3 = b[pos1-1];
                    if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80)) {
                        throw new UTFDataFormatException();
                    }
                    // Example: 0xE2 0x82 0xAC gives 0x2000|0x80|0x2C = 0x20AC.
                    value = ((c & 0x0F) << 12) | ((char2 & 0x3F) << 6) | ((char3 & 0x3F) << 0);
                    sb.append((char)value);
                    pos = pos1;
                    break;
                // Stray continuation bytes 0x80-0xBF and lead bytes 0xF0-0xFF are rejected, so
                // four-byte sequences are not decoded.
                default:
                    /* 10xx xxxx,  1111 xxxx */
                    throw new UTFDataFormatException();
            }
        }
        // The number of chars produced may be less than utflen
        str = sb.toString();
        return str;
    }

    public static void writeUTF(String str, OutputStream out) throws IOException {
        // writes the modified UTF-8 bytes of str without the leading length

        int strlen = str.length();
        int c;

        for (int i = 0; i < strlen; i++) {
            c = str.charAt(i);
            // Char 0 falls to the two-byte branch as 0xC0 0x80, as in writeUTF; surrogate halves
            // each take the three-byte branch.
            if (c >= 0x0001 && c <= 0x007F) {
                out.write(c);
            } else if (c > 0x07FF) {
                out.write(0xE0 | ((c >> 12) & 0x0F));
                out.write(0x80 | ((c >>  6) & 0x3F));
                out.write(0x80 | ((c >>  0) & 0x3F));
            } else {
                // Example: 0xE9 writes 0xC0|0x03 = 0xC3, then 0x80|0x29 = 0xA9.
                out.write(0xC0 | ((c >>  6) & 0x1F));
                out.write(0x80 | ((c >>  0) & 0x3F));
            }
        }
    }
}
