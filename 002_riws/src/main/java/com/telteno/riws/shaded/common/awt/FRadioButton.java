/*
 * A JRadioButton that remembers its ButtonGroup so it can send focus to whichever button in the
 * group is selected. It applies the style background on each look-and-feel update, and it ties its
 * request-focus flag to its enabled state.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class FRadioButton extends JRadioButton {
    
    static {
        UiUtils.installUiPatches();
    }
    
    /**
     * @see javax.swing.JRadioButton#JRadioButton()
     */
    public FRadioButton() {
        this(null, null, false);
    }

    /**
     * @see javax.swing.JRadioButton#JRadioButton(javax.swing.Icon)
     */
    public FRadioButton(Icon icon) {
        this(null, icon, false);
    }

    /**
     * @see javax.swing.JRadioButton#JRadioButton(javax.swing.Icon, boolean)
     */
    public FRadioButton(Icon icon, boolean selected) {
        this(null, icon, selected);
    }

    /**
     * @see javax.swing.JRadioButton#JRadioButton(java.lang.String)
     */
    public FRadioButton(String text) {
        this(text, null, false);
    }

    /**
     * @see javax.swing.JRadioButton#JRadioButton(java.lang.String, boolean)
     */
    public FRadioButton(String text, boolean selected) {
        this(text, null, selected);
    }

    /**
     * @see javax.swing.JRadioButton#JRadioButton(java.lang.String,
     *      javax.swing.Icon)
     */
    public FRadioButton(String text, Icon icon) {
        this(text, icon, false);
    }

    /**
     * @see javax.swing.JRadioButton#JRadioButton(java.lang.String,
     *      javax.swing.Icon, boolean)
     */
    public FRadioButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        // ButtonGroup.add calls setGroup on the model, so this subclass records the group for
        // requestFocusToDefaultButton.
        setModel(new JToggleButton.ToggleButtonModel() {
            public void setGroup(ButtonGroup group) {
              super.setGroup(group);
              FRadioButton.this.group = group;
            }
          });
        // The new model starts unselected, so the selected flag is applied to it.
        setSelected(selected);
        // Input methods are turned off, so text composition does not act on this button.
        enableInputMethods(false);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setBackground(Style.getContainerBackground());
    }

    /**
     * Used by FPanel.requestDefaultFocus. It focuses the selected button of the group, or falls
     * back to this button when there is no group or nothing is selected.
     */
    final boolean requestFocusToDefaultButton() {
        if (group != null) {
            ButtonModel selection = group.getSelection();
            for (Enumeration e = group.getElements(); e.hasMoreElements();) {
                AbstractButton button = (AbstractButton) e.nextElement();
                if (button.getModel() == selection) {
                    return button.requestFocusInWindow();
                }
            }
        }
        return requestFocusInWindow();
    }
    
    /**
     * The effective request-focus flag is true only when the button is enabled and the caller
     * asked for it. Disabling it turns request focus off without losing the caller's setting.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setRequestFocusEnabled(enabled && requestFocusEnabled);
    }
    
    /**
     * Stores the caller's wish, so that enabling the button later brings request focus back.
     */
    @Override
    public void setRequestFocusEnabled(boolean anEnabled) {
        requestFocusEnabled = anEnabled;
        super.setRequestFocusEnabled(isEnabled() && requestFocusEnabled);
    }

    private ButtonGroup group = null;
    /**
     * Initialised after the superclass constructor, so it starts from the value JComponent has at
     * that point.
     */
    private boolean requestFocusEnabled = isRequestFocusEnabled();
}
