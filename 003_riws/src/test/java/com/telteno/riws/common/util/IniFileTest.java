/*
 * Parses INI text given as ISO-8859-1 bytes and checks how IniFile treats a broken section header,
 * an entry line with no name, and a write followed by a read.
 */
package com.telteno.riws.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class IniFileTest {
    private static IniFile parse(String text) throws Exception {
        return new IniFile(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    void unclosedSectionHeaderKeepsTheNextLineWhateverTheLineEnds() throws Exception {
        for (String end : new String[] {"\n", "\r\n"}) {
            // Lookups ignore case and trim the spaces around the equals sign; the unclosed [Broken
            // header is dropped, so Y stays in A, while a header followed by text still opens B.
            IniFile ini = parse("[A]" + end + "X=1" + end + "[Broken" + end + "Y = 2" + end + "[B] tail" + end + "Z=3");
            assertEquals("1", ini.getString("a", "x"));
            assertEquals("2", ini.getString("A", "Y"));
            assertEquals("3", ini.getString("B", "Z"));
            assertNull(ini.getString("Broken", "Y"));
        }
    }

    @Test
    void lineWithAnEmptyEntryNameIsSkippedWhole() throws Exception {
        // The line =x=1 is not read as entry x with value 1; it is skipped whole, and the next
        // line still parses.
        IniFile ini = parse("[A]\n=x=1\nY=2\n");
        assertNull(ini.getString("A", "x"));
        assertEquals("2", ini.getString("A", "Y"));
    }

    @Test
    void writtenFileReadsBackTheSameValues() throws Exception {
        IniFile ini = parse("[Silent Setup]\r\nReboot=2\r\n");
        ini.setString("Silent Setup", "RebootExt", "3");
        ini.setUTF8String("Silent Setup", "RebootMessageUTF8", "Säving");
        ini.removeString("Silent Setup", "Reboot");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ini.writeTo(out);

        // The written bytes are read back as ISO-8859-1, and the non-ASCII value comes back
        // through getUTF8String.
        IniFile read = parse(out.toString("ISO-8859-1"));
        assertNull(read.getString("Silent Setup", "Reboot"));
        assertEquals("3", read.getString("Silent Setup", "RebootExt"));
        assertEquals("Säving", read.getUTF8String("Silent Setup", "RebootMessageUTF8"));
    }
}
