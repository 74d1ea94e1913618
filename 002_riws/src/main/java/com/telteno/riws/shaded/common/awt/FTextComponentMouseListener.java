package com.telteno.riws.shaded.common.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Shows the shared text context menu when the popup trigger is pressed on a text component.
 */
public class FTextComponentMouseListener extends MouseAdapter {
    private final JTextComponent textComponent;

    public FTextComponentMouseListener(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        // The trigger comes on press on some platforms and on release on others.
        if (e.isPopupTrigger() && textComponent.isEnabled()) {
            textComponent.requestFocusInWindow();
            TextContextMenu.getContextMenu(textComponent).show(textComponent, e.getX(), e.getY());
        }
    }
}
