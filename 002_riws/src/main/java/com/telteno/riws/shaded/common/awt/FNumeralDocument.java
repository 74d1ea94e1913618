package com.telteno.riws.shaded.common.awt;

/**
 * A plain document that accepts the digits 0-9 only, up to a maximum length.
 */
public class FNumeralDocument extends FPlainDocument {
    /**
     * @param aMaxLength the maximum length of the document, -1 for no limit
     * @param anAllowMultiline determines if line breaks may be inserted (they are not digits, so
     *        they are refused either way)
     */
    public FNumeralDocument(int aMaxLength, boolean anAllowMultiline) {
        super(aMaxLength, anAllowMultiline);
    }

    @Override
    public boolean isAllowed(char ch) {
        return ch >= '0' && ch <= '9' && super.isAllowed(ch);
    }
}
