/*
 * Provides a single-line text field that uses FPlainDocument as its model, the style's selection
 * colour and a context-menu mouse listener installed on construction. Every constructor funnels
 * into the four-argument one, which also sets the component name. setContextMenuEnabled adds or
 * removes the single listener and fires a "contextMenuEnabled" property change only when the state
 * changes.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class FTextField extends JTextField
{
    static
    {
        UiUtils.installUiPatches();
    }

    private FTextComponentMouseListener contextMenuInvoker;

    public FTextField()
    {
        this(0);
    }

    public FTextField(int columns)
    {
        // A null document makes JTextField call createDefaultModel, so this path also ends up with
        // an FPlainDocument and no initial text.
        this(null, null, columns);
    }

    public FTextField(int columns, int maximumLength)
    {
        // The field starts empty with a document built from maximumLength, while columns only sets
        // the preferred width.
        this(new FPlainDocument(maximumLength, false), "", columns);
    }

    public FTextField(Document doc, String text, int columns)
    {
        this(doc, text, columns, null);
    }

    public FTextField(Document doc, String text, int columns, String name)
    {
        super(doc, text, columns);
        setName(name);
        setContextMenuEnabled(true);
    }

    public void updateUI()
    {
        super.updateUI();
        setSelectionColor(Style.SELECTION_ACTIVE_BACKGROUND_COLOR);
    }

    protected Document createDefaultModel()
    {
        return new FPlainDocument();
    }

    /**
     * Installs or removes the mouse listener that shows the context menu.
     *
     * @param contextMenuEnabled
     */
    public void setContextMenuEnabled(boolean contextMenuEnabled)
    {
        if (contextMenuEnabled)
        {
            // Enabling again while a listener is installed does nothing, which keeps the listener
            // from being registered twice.
            if (this.contextMenuInvoker == null)
            {
                this.contextMenuInvoker = new FTextComponentMouseListener(this);
                addMouseListener(this.contextMenuInvoker);
                firePropertyChange("contextMenuEnabled", false, true);
            }
        }
        else if (this.contextMenuInvoker != null)
        {
            removeMouseListener(this.contextMenuInvoker);
            this.contextMenuInvoker = null;
            firePropertyChange("contextMenuEnabled", true, false);
        }
    }
}
