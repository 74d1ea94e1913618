/*
 * Text field that turns its text red while the content is not a valid PMS address for the given
 * interface, and back to the starting colour once it is. A custom document reruns the check after
 * every insert and remove, so each edit updates the colour.
 */
package com.telteno.riws.shaded.fspms.address;

import com.telteno.riws.shaded.common.awt.FPlainDocument;
import com.telteno.riws.shaded.common.awt.FTextField;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A text field for editing PMS server address.
 */
public class PmsAddressField extends FTextField {

    /**
     * Captured at construction, before any recolouring, so valid text can get the original colour
     * back.
     */
    private final Color defaultForeground = getForeground();

    public PmsAddressField(final PmsInterface pmsInterface) {
        setDocument(new FPlainDocument() {
            
            public void insertString(final int offs, final String str,
                    final AttributeSet a) throws BadLocationException {
                // The base edit runs first so that the check below sees the updated text.
                super.insertString(offs, str, a);
                highlightInvalidAddress();
            }

            public void remove(final int offs, final int len) throws BadLocationException {
                super.remove(offs, len);
                highlightInvalidAddress();
            }

            private void highlightInvalidAddress() throws BadLocationException {
                // The whole document is validated, not just the edited piece.
                final String address = getText(0, getLength());
                setForeground(PmsAddressUtils.isPmsAddressValid(address, pmsInterface) ? 
                                defaultForeground : Color.RED);
            }
            
        });
    }

}
