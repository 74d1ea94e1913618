/*
 * Checks single rules of the shared helper library: constraints handed out by FGridBagLayout,
 * digit filtering in FNumeralDocument, IniFile parsing of a line with an empty name, extension
 * completion in FFileChooser, and the class lookups of CallTracker and ClassUtils. Each test
 * creates its own objects and does not depend on the others.
 */
package com.telteno.riws.shaded.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.telteno.riws.shaded.common.awt.ExtensionFileFilter;
import com.telteno.riws.shaded.common.awt.FFileChooser;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FNumeralDocument;
import com.telteno.riws.shaded.common.lang.ClassUtils;
import com.telteno.riws.shaded.common.util.CallTracker;
import com.telteno.riws.shaded.common.util.IniFile;

import java.awt.GridBagConstraints;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SharedLibraryRulesTest {

    @Test
    void sharedConstraintsPlaceEachComponentInItsOwnCell() {
        JPanel panel = new JPanel(new FGridBagLayout());
        JLabel first = new JLabel("first");
        JLabel second = new JLabel("second");
        // The two calls use both overloads: one takes the library's anchor and fill enums, the
        // other raw GridBagConstraints values. In the second call, the 8 among the trailing values
        // is the gap that the assertion below expects between the labels.
        panel.add(first, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0,
            FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
        panel.add(second, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, 0, 8, 0, 0, 0, 0));
        panel.setSize(300, 40);
        panel.doLayout();

        assertEquals(0, first.getX());
        // Each label must land in its own cell: the first at x 0, and the second after the first
        // label's width plus the 8 pixel gap.
        assertEquals(first.getWidth() + 8, second.getX());

        // Changing a returned default object must not affect later calls, so each call again
        // yields gridy RELATIVE and weightx 0, whatever was done to an earlier result.
        FGridBagConstraints changed = FGridBagLayout.getDefaultSharedConstraints();
        changed.gridy = 5;
        changed.weightx = 1;
        assertEquals(GridBagConstraints.RELATIVE, FGridBagLayout.getDefaultSharedConstraints().gridy);
        assertEquals(0.0, FGridBagLayout.getDefaultSharedConstraints().weightx);
    }

    @Test
    void numeralDocumentKeepsDigitsUpToItsLength() throws Exception {
        // With a limit of 5, inserting 8a0-8 keeps only the digits 808. A later insert of 123456
        // at the end is cut to the two digits that still fit, giving 80812.
        FNumeralDocument port = new FNumeralDocument(5, false);
        port.insertString(0, "8a0-8", null);
        assertEquals("808", port.getText(0, port.getLength()));
        port.insertString(3, "123456", null);
        assertEquals("80812", port.getText(0, port.getLength()));

        // A limit of -1 imposes no length limit here: all twelve digits stay, and the newline is
        // dropped like any other non-digit.
        FNumeralDocument unlimited = new FNumeralDocument(-1, false);
        unlimited.insertString(0, "1234567890\n12", null);
        assertEquals("123456789012", unlimited.getText(0, unlimited.getLength()));
    }

    @Test
    void iniLineWithAnEmptyEntryNameIsSkippedWhole() throws Exception {
        // The line =x=1 starts with an empty name, so the whole line is skipped rather than read
        // as entry x with value 1; the next line still parses normally.
        IniFile ini = new IniFile(new ByteArrayInputStream("[A]\r\n=x=1\r\nY=2\r\n".getBytes(StandardCharsets.ISO_8859_1)));
        assertNull(ini.getString("A", "x"));
        assertEquals("2", ini.getString("A", "Y"));
    }

    @Test
    void typedNameGetsTheExtensionOfTheSelectedFilter() {
        // With the CSV filter selected, a typed name without an extension gets .csv appended by
        // getSelectedFileWithExtension.
        FFileChooser chooser = new FFileChooser("export");
        ExtensionFileFilter csv = new ExtensionFileFilter(".csv", "CSV files");
        chooser.addChoosableFileFilter(csv);
        chooser.setFileFilter(csv);
        File folder = new File(System.getProperty("java.io.tmpdir"));
        chooser.setSelectedFile(new File(folder, "report"));
        assertEquals(new File(folder, "report.csv"), chooser.getSelectedFileWithExtension());
    }

    /**
     * OWNER is computed during class initialisation, and the test expects thisClass to return the
     * class whose initialiser calls it.
     */
    static final class Initialised {
        static final Class<?> OWNER = ClassUtils.thisClass();
    }

    static final class Tracker {
        /**
         * With no argument, getCallerClass names the class that called callerOfThis, here the test
         * class.
         */
        static Class<?> callerOfThis() {
            return CallTracker.getCallerClass();
        }

        /**
         * Index 1 skips one more frame. Called through Via.ask, the answer is therefore the class
         * that called Via, not Via itself.
         */
        static Class<?> callerOfMyCaller() {
            return CallTracker.getCallerClass(1);
        }
    }

    static final class Via {
        static Class<?> ask() {
            return Tracker.callerOfMyCaller();
        }
    }

    @Test
    void callTrackerNamesTheCallingClass() {
        assertSame(SharedLibraryRulesTest.class, Tracker.callerOfThis());
        assertSame(SharedLibraryRulesTest.class, Via.ask());
        assertSame(Initialised.class, Initialised.OWNER);
    }
}
