/*
 * Shows a key code as five text boxes joined by "-" labels, and reads and writes it as one string
 * such as "ABCD-EFGH-IJKL-MNOP-QRST". Each box has its own TextFieldDocument, which uppercases
 * inserted text, cuts it to the room left, and can move focus on once the box fills. One shared
 * KeyPasteAction replaces paste in every box, so a whole code on the clipboard is spread over all
 * five. After changes, the owner page's wizard, when present, gets updateState.
 */
package com.telteno.riws.wizard.welcome;

import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.FPlainDocument;
import com.telteno.riws.common.awt.WizardPage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;

final class KeyCodeField extends FPanel {
    private static final int FIELDS_COUNT = 5;

    /**
     * A full code is (LETTERS_COUNT + 1) * FIELDS_COUNT - 1 = 5 * 5 - 1 = 24 characters: five
     * groups of four plus four delimiters.
     */
    private static final int LETTERS_COUNT = 4;

    private static char DELIMITER = '-';

    private static String DEL_STRING = String.valueOf(DELIMITER);

    /**
     * Used only to reach the wizard for updateState; getWizard() may be null before the page is
     * added, so every caller checks it.
     */
    private WizardPage owner = null;

    private JTextField[] fields = new JTextField[FIELDS_COUNT];

    KeyCodeField(WizardPage owner) {

        this.owner = owner;

        JTextField temp = new JTextField("WWWWI");

        // Every box takes the preferred size of a throwaway field holding a five-character sample,
        // so all five boxes share one width.
        Dimension size = temp.getPreferredSize();

        /*
         * Javadocs:
         * By default DefaultEditorKit creates and installs instances of the
         * following DefaultEditorKit actions for its getActions method:
         * ...
         * PasteAction
         */
        KeyPasteAction keyPasteAction = new KeyPasteAction(this);

        // Swing action maps hold the paste action under its NAME, so putting this key into each
        // box's map sends paste to the one shared KeyPasteAction.
        Object key = keyPasteAction.getValue(javax.swing.Action.NAME);

        for (int i = 0; i < FIELDS_COUNT; i++) {

            fields[i] = new JTextField();

            fields[i].setPreferredSize(size);

            // tricky part -- fastly replace action used by 'paste' event
            // handles to the KeyPasteAction
            fields[i].getActionMap().put(key, keyPasteAction);

            fields[i].setDocument(new TextFieldDocument(this, i));

            this.add(fields[i]);

            // Four delimiter labels for five boxes, none after the last.
            if (i != FIELDS_COUNT - 1)

                this.add(new JLabel(DEL_STRING));

        }

    }

    /**
     * Focus goes to the first box with the caret at its start, not to the panel itself.
     */
    public void requestFocus() {

        fields[0].requestFocus();

        fields[0].setCaretPosition(0);

    }

    boolean isCorrectCode(String code) {

        // Only the shape is checked: length 24 and a '-' at indexes 4, 9, 14 and 19 (i * 5 + 4).
        // The characters between them are not examined.
        if (code.length() != (LETTERS_COUNT + 1) * FIELDS_COUNT - 1)
            return false;

        for (int i = 0; i < LETTERS_COUNT; i++)

            if (code.charAt(i * (LETTERS_COUNT + 1) + LETTERS_COUNT) != DELIMITER)
                return false;

        return true;
    }

    String getCode() {

        // A '-' follows each of the first four boxes' text, so empty boxes still give "----".
        String res = "";

        for (int i = 0; i < FIELDS_COUNT - 1; i++)

            res = res + fields[i].getText() + DEL_STRING;

        res = res + fields[FIELDS_COUNT - 1].getText();

        return res;
    }

    void setCode(String code) {

        // null or "" clears every box, a correct code is split, and any other string leaves the
        // boxes untouched.
        if (code == null || code.equals("")) {

            for (int i = 0; i < FIELDS_COUNT; i++)

                fields[i].setText("");

        } else if (isCorrectCode(code)) {
            // For "ABCD-EFGH-IJKL-MNOP-QRST", box i gets substring(i * 5, i * 5 + 4): "ABCD" from
            // 0 to 4 and "EFGH" from 5 to 9. The last box takes 20 to the end, "QRST".
            for (int i = 0; i < FIELDS_COUNT - 1; i++)

                fields[i].setText(code.substring(i * (LETTERS_COUNT + 1), (i + 1) * (LETTERS_COUNT + 1) - 1));

            fields[FIELDS_COUNT - 1].setText(code.substring((FIELDS_COUNT - 1) * (LETTERS_COUNT + 1), code.length()));
        }

    }

    private static final class TextFieldDocument extends FPlainDocument {
        private int fieldNumber = 0;

        private final KeyCodeField keyCodeField;

        public TextFieldDocument(KeyCodeField keyCodeField, int number) {
            this.keyCodeField = keyCodeField;
            fieldNumber = number;

        }

        public void remove(int offs, int len) throws BadLocationException {

            super.remove(offs, len);

            if (keyCodeField.owner.getWizard() != null)
                keyCodeField.owner.getWizard().updateState();
        }

        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {

            String toPaste = text.toUpperCase();

            // if text is key code (with delimiters), don't do any additional
            // logic
            // otherwise, cut some letters, if text length too big
            if (!keyCodeField.isCorrectCode(text)) {

                String current = keyCodeField.fields[fieldNumber].getText();

                // The room left is LETTERS_COUNT minus the current length. A box holding "AB" that
                // receives "cdef" keeps "CD", since 4 - 2 = 2.
                int endIndex = text.length();

                if (LETTERS_COUNT - current.length() < endIndex)

                    endIndex = LETTERS_COUNT - current.length();

                toPaste = text.substring(0, endIndex).toUpperCase();

                // keep only the part before a '-' delimiter, if there is one
                int dashIndex = toPaste.indexOf(DEL_STRING);

                // For example, "ab-c" in an empty box becomes "AB-C" and then "AB".
                if (dashIndex != -1)

                    toPaste = toPaste.substring(0, dashIndex);

            }

            super.insertString(offs, toPaste, attributes);

            // Focus moves on only from boxes 0 to 3, and only when this box has focus and now
            // holds four characters. The next box then gets its caret at 0.
            if (fieldNumber < FIELDS_COUNT - 1 && keyCodeField.fields[fieldNumber].isFocusOwner()
                    && keyCodeField.fields[fieldNumber].getText().length() == LETTERS_COUNT) {

                keyCodeField.fields[fieldNumber].transferFocus();

                keyCodeField.fields[fieldNumber + 1].setCaretPosition(0);

            }

            if (keyCodeField.owner.getWizard() != null)

                keyCodeField.owner.getWizard().updateState();

        }

    }

    private static final class KeyPasteAction extends DefaultEditorKit.PasteAction {
        private final KeyCodeField keyCodeField;

        private KeyPasteAction(KeyCodeField keyCodeField) {

            this.keyCodeField = keyCodeField;

        }

        public void actionPerformed(ActionEvent e) {

            try {

                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

                Transferable transferable = clipboard.getContents(null);

                // If the clipboard holds no string this throws, and the empty catch below swallows
                // it, so the paste does nothing.
                String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);

                // A whole code fills all five boxes wherever the caret is; anything else falls
                // back to the default paste into the focused box.
                if (keyCodeField.isCorrectCode(data)) {

                    keyCodeField.setCode(data);

                } else {

                    super.actionPerformed(e);

                }

                if (keyCodeField.owner.getWizard() != null)

                    keyCodeField.owner.getWizard().updateState();

            } catch (Exception ex) {
                // -- nop
            }
        }

    }

}
