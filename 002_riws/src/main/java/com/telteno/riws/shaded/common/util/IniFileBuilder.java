/*
 * Callbacks that IniFileParser fires for each section header and key=value line; offsets index
 * into a shared, reused buffer.
 */
package com.telteno.riws.shaded.common.util;

public interface IniFileBuilder {
    void section(byte[] buffer, int offset, int length) throws IniFileParsingCanceledException;

    void entry(byte[] buffer, int keyOffset, int keyLength, int valueOffset, int valueLength) throws IniFileParsingCanceledException;
}
