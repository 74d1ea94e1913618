/*
 * Keeps a root pane's default button fixed to the remembered defaultButton: any change is undone
 * at once, except when the newly set button has focus, in which case the listener waits for that
 * button to lose focus, then restores the default and detaches itself.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JRootPane;

final class DefaultButtonListener extends FocusAdapter implements PropertyChangeListener {
    private final JRootPane rootPane;
    JButton defaultButton;

    DefaultButtonListener(JRootPane rootPane) {
        this.rootPane = rootPane;
    }

    public void propertyChange(PropertyChangeEvent e) {
        JButton newDefaultButton = (JButton) e.getNewValue();
        // Restoring fires this event again with the remembered button, which this check ignores.
        if (newDefaultButton != defaultButton) {
            if (newDefaultButton == null) {
                rootPane.setDefaultButton(defaultButton);
            } else {
                if (newDefaultButton.hasFocus()) {
                    newDefaultButton.addFocusListener(this);
                } else {
                    rootPane.setDefaultButton(defaultButton);
                }
            }
        }
    }

    public void focusLost(FocusEvent e) {
        rootPane.setDefaultButton(defaultButton);
        e.getComponent().removeFocusListener(this);
    }
}
