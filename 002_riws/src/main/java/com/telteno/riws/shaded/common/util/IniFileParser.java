/*
 * Reads an INI stream one byte at a time, hands each section header and each key=value line to an
 * IniFileBuilder as offsets into a reused buffer, and closes the stream when it finishes. Leading
 * whitespace and blank lines are skipped, a line whose first non-blank byte is ';' is a comment,
 * and lines that fit neither form are dropped.
 */
package com.telteno.riws.shaded.common.util;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class IniFileParser {
    /**
     * Kept between calls, starting at 128 bytes and doubling when full, so concurrent loads on one
     * instance would share it.
     */
    private byte[] lineBuffer = null;

    public void load(InputStream in, IniFileBuilder handler) throws IOException, IniFileParsingCanceledException {
        byte[] buffer = lineBuffer;
        if (buffer == null) {
            buffer = new byte[128];
        }

        try {
            int bufferSize = 0;

            for (int c = in.read(); ; ) {
                switch (c) {
                    case ' ':
                case '\t':
                case '\f':
                    c = in.read();
                    continue;
                case '\r':
                case '\n':
                    c = in.read();
                    continue;
                // ';' counts as a comment only at the start of a line; inside a value it is kept.
                case ';':
                    do {
                        c = in.read();
                    } while (c != -1 && c != '\r' && c != '\n');

                    continue;
                case -1:
                    in.close();
                    return;
                default:
                    // The header name is not trimmed, so "[ a ]" reports " a "; a header without
                    // ']' on its line is ignored.
                    if (c == '[') {
                        for (c = in.read(); c != -1 && c != '\r' && c != '\n' && c != ']'; ) {
                            if (bufferSize == buffer.length) {
                                // Doubling, for example from 128 to 256 bytes, copies the bytes
                                // read so far into the new buffer.
                                byte[] newBuffer = new byte[bufferSize << 1];

                                System.arraycopy(buffer, 0, newBuffer, 0, bufferSize);
                                buffer = newBuffer;
                            }

                            buffer[bufferSize++] = (byte) c;

                            c = in.read();
                        }

                        if (c == ']') {
                            handler.section(buffer, 0, bufferSize);
                        }

                        bufferSize = 0;

                        // ignore the remaining junk, if any
                        do {
                            c = in.read();
                        } while (c != -1 && c != '\r' && c != '\n');
                    } else {
                        while (c != -1 && c != '\r' && c != '\n' && c != '=') {
                            if (bufferSize == buffer.length) {
                                byte[] newBuffer = new byte[bufferSize << 1];

                                System.arraycopy(buffer, 0, newBuffer, 0, bufferSize);
                                buffer = newBuffer;
                            }

                            buffer[bufferSize++] = (byte) c;

                            c = in.read();
                        }

                        // Trailing spaces, tabs and form feeds are trimmed from the key.
                        if (c == '=') {
                            for (; bufferSize > 0; bufferSize--) {
                                byte bufferChar = buffer[bufferSize - 1];
                                if (!(bufferChar == ' ' || bufferChar == '\t' || bufferChar == '\f')) { break; }
                            }

                            // An empty key, as in "=x", skips the rest of the line.
                            if (bufferSize > 0) {
                                int keyOffset = 0, keyLength = bufferSize;

                                do {
                                    c = in.read();
                                } while (c == ' ' || c == '\t' || c == '\f');

                                // The value is stored right after the key in the same buffer: "
                                // name = x y  " gives the key at offset 0 with length 4 and the
                                // value at offset 4 with length 3.
                                int valueOffset = bufferSize;

                                while (c != -1 && c != '\r' && c != '\n') {
                                    if (bufferSize == buffer.length) {
                                        byte[] newBuffer = new byte[bufferSize << 1];

                                        System.arraycopy(buffer, 0, newBuffer, 0, bufferSize);
                                        buffer = newBuffer;
                                    }

                                    buffer[bufferSize++] = (byte) c;
                                    c = in.read();
                                }

                                // This trim cannot cut into the key, because the key ends in a
                                // non-blank byte; an empty value gives valueLength 0.
                                for (; bufferSize > 0; bufferSize--) {
                                    byte bufferChar = buffer[bufferSize - 1];
                                    if (!(bufferChar == ' ' || bufferChar == '\t' || bufferChar == '\f')) { break; }
                                }

                                int valueLength = bufferSize - valueOffset;
                                // The handler must copy what it needs before returning, since the
                                // next line overwrites the buffer.
                                handler.entry(buffer, keyOffset, keyLength, valueOffset, valueLength);

                                bufferSize = 0;
                            } else {
                                bufferSize = 0;
                                do {
                                    c = in.read();
                                } while (c != -1 && c != '\r' && c != '\n');
                            }
                        } else {
                            // A line without '=' is discarded; c is a line end or -1 at this
                            // point.
                            bufferSize = 0;
                            c = in.read();
                        }
                    }
            }
            }
        } finally {
            IOUtils.closeQuietly(in);
            // Saves the possibly grown buffer for the next load.
            this.lineBuffer = buffer;
        }
	}
}
