/*
 * Provides a multi-line text area with the container background and the style's selection colour,
 * reapplied on every UI update. It installs its context-menu mouse listener from every
 * constructor. setContextMenuEnabled adds or removes that single listener and fires a
 * "contextMenuEnabled" property change only when the state really changes.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class FTextArea2 extends JTextArea
{
    static
    {
        UiUtils.installUiPatches();
    }

    private FTextComponentMouseListener contextMenuInvoker;

    public FTextArea2()
    {
        // Every constructor runs init after the superclass constructor, so the context menu is on
        // by default.
        init();
    }

    public FTextArea2(Document doc)
    {
        super(doc);
        init();
    }

    public FTextArea2(String s)
    {
        super(s);
        init();
    }

    private void init()
    {
        setContextMenuEnabled(true);
    }

    public void updateUI()
    {
        super.updateUI();
        setBackground(Style.getContainerBackground());
        setSelectionColor(Style.SELECTION_ACTIVE_BACKGROUND_COLOR);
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
            // Enabling twice does nothing the second time, so the listener is never added more
            // than once and no duplicate event is fired.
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
            // The field is cleared so that a later enable creates and registers a fresh listener.
            this.contextMenuInvoker = null;
            firePropertyChange("contextMenuEnabled", true, false);
        }
    }
}
