/*
 * Routes all three DocumentListener callbacks to one documentChanged hook, empty by default, so
 * subclasses handle inserts, removals and attribute changes in a single place.
 */
package com.telteno.riws.shaded.common.awt;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentAdapter
  implements DocumentListener
{
    public void insertUpdate(DocumentEvent event)
    {
        documentChanged(event);
    }

    public void removeUpdate(DocumentEvent event)
    {
        documentChanged(event);
    }

    public void changedUpdate(DocumentEvent event)
    {
        documentChanged(event);
    }

    // Called for every kind of document change.
    protected void documentChanged(DocumentEvent event)
    {
    }
}
