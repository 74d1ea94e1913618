/*
 * A PlainDocument that filters each insertion before it reaches the text. First each character is
 * checked, and line breaks are dropped unless multiline is allowed. Next, the kept characters are
 * cut to the room left under the maximum length. Last, the whole text as it would become is passed
 * to isAllowed(String), which subclasses can override to reject it.
 */
package com.telteno.riws.shaded.common.awt;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * An improved variation of the PlainDocument class. Allows to select which
 * char sequences can be inserted in the document.
 */
public class FPlainDocument extends PlainDocument {
    /**
     * Creates an instance.
     */
    public FPlainDocument() {
        this(-1, false);
    }

    /**
     * Creates an instance.
     *
     * @param aMaxLength the maximum length of the document. To set infinite value assign -1.
     * @param anAllowMultiline determines if the multiline values (\n, \r) are allowed to be inserted
     */
    public FPlainDocument(int aMaxLength, boolean anAllowMultiline) {
        allowMultiline = anAllowMultiline;
        maxLength = aMaxLength;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            // A null string goes straight to PlainDocument without filtering.
            super.insertString(offs, str, a);
            return;
        }

        int len = str.length();
        StringBuilder charsToInsert;

        // Only kept characters count toward the remaining room. For example, with a maximum of 10,
        // 8 characters present and "a\nbcd" pasted into a single-line document, the break is
        // dropped and only "ab" is inserted.
        if (maxLength != -1) {
            int remainder = maxLength - getLength();
            charsToInsert = new StringBuilder(remainder);
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (charsToInsert.length() >= remainder) {
                    break;
                }
                if (isAllowed(ch)) {
                    charsToInsert.append(ch);
                }
            }

        } else {
            charsToInsert = new StringBuilder(len);
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (isAllowed(ch)) {
                    charsToInsert.append(ch);
                }
            }
        }
        if (charsToInsert.length() > 0) {
            String stringToInsert = charsToInsert.toString();
            // Builds the full text as it would be after the insert, so the whole-text check sees
            // the final result; if it is rejected, the insertion is dropped silently.
            StringBuilder bAll = (new StringBuilder(getText(0, getLength()))).insert(offs, stringToInsert);
            if (isAllowed(bAll.toString())) {
                super.insertString(offs, stringToInsert, a);
            }
        }
    }

    /**
     * Always accepts here; this is the hook for checks on the whole document text.
     */
    public boolean isAllowed(String text) {
        return true;
    }

    /**
     * Rejects '\n' and '\r' unless multiline input is allowed; all other characters pass.
     */
    public boolean isAllowed(char ch) {
        return allowMultiline || ((ch != '\n') && (ch != '\r'));
    }
    private int maxLength;
    private boolean allowMultiline;
}
