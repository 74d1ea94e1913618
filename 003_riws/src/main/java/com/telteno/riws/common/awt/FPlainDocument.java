/*
 * A plain text document that rejects space and '=' characters on insertion. insertString keeps
 * only the part of the inserted text before the first character isAllowed refuses, and inserts
 * nothing when that part is empty. Subclasses can override isAllowed to change which characters
 * are accepted. The maximum length and multiline flag are stored and exposed through accessors.
 */
package com.telteno.riws.common.awt;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FPlainDocument extends PlainDocument {

    private int     maxLength;
    private boolean allowMultiline;

    public FPlainDocument() { this(-1, false); }

    public FPlainDocument(final int maxLength) {
        this(maxLength, false);
    }

    public FPlainDocument(final boolean allowMultiline) {
        this(-1, allowMultiline);
    }

    public FPlainDocument(final int maxLength, final boolean allowMultiline) {
        this.allowMultiline = allowMultiline;
        this.maxLength = maxLength;
    }

    public final void setMaxLength(final int maxLength) { this.maxLength = maxLength; }
    public final int getMaxLength() { return maxLength; }

    public final void setAllowMultiline(final boolean allowMultiline) {
        this.allowMultiline = allowMultiline;
    }
    public final boolean isAllowMultiline() { return allowMultiline; }

    @Override
    public void insertString(
            final int offs, final String str, final AttributeSet a
       ) throws BadLocationException
    {
        // For example, inserting "ab=cd" adds only "ab", while " x" adds nothing; a null string
        // goes straight to the superclass.
        if(str != null) {
            final StringBuffer sb = new StringBuffer();
            for(int i = 0; i < str.length(); ++i) {
                if(!isAllowed(str.charAt(i))) { break; }
                sb.append(str.charAt(i));
            }
            if(sb.length() > 0) { super.insertString(offs, sb.toString(), a); }
        } else {
            super.insertString(offs, str, a);
        }
    }

    public boolean isAllowed(final char ch) {
        return ch != ' ' && ch != '=';
    }
}
