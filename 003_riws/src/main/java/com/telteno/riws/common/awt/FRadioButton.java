/*
 * A radio button that tracks the ButtonGroup it joins and can pass focus to the group's selected
 * button. The constructor swaps in a toggle model whose setGroup also stores the group in the
 * button, and requestFocusToDefaultButton later reads it. setEnabled and setRequestFocusEnabled
 * share the remembered flag so focus requests are blocked while the button is disabled.
 */
package com.telteno.riws.common.awt;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class FRadioButton extends JRadioButton {

    /**
     * Set only through the model's setGroup, so it holds the group the button was added to, or
     * null when it is in none.
     */
    ButtonGroup group = null;

    /**
     * Remembered focus setting; it starts as the inherited default.
     */
    private boolean requestFocusEnabled = isRequestFocusEnabled( );

    public FRadioButton() { this(null, null, false); }
    public FRadioButton(final Icon icon) { this(null, icon, false); }
    public FRadioButton(final Icon icon, final boolean selected) {
        this(null, icon, selected);
    }
    public FRadioButton(final String text) { this(text, null, false); }
    public FRadioButton(
        final String text, final boolean selected) { this(text, null, selected); }
    public FRadioButton(final String text, final Icon icon) {
        this(text, icon, false);
    }
    public FRadioButton(
        final String text, final Icon icon, final boolean selected
        ) {
        super(text, icon, selected);
        setModel(
            new JToggleButton.ToggleButtonModel( )
            {
                @Override
                public final void setGroup(final ButtonGroup group) {
                    super.setGroup(group);
                    FRadioButton.this.group = group;
                }
            }
        );
        // The new model starts unselected, so the selected flag is applied to it.
        setSelected(selected);
        enableInputMethods(false);
    }
    /**
     * Focuses the group's selected button. It falls back to this button when the button is itself
     * selected, has no group, or when no button in the group owns the selected model.
     */
    final void requestFocusToDefaultButton( )
    {
        if(group != null) {
            final ButtonModel selected = group.getSelection( );
            if(getModel( ) != selected) {
                for(Enumeration e = group.getElements( ); e.hasMoreElements( );) {
                    final AbstractButton button = (AbstractButton)e.nextElement( );
                    if(button.getModel( ) == selected) {
                        button.requestFocus();
                        return;
                    }
                }
                requestFocus( );
                return;
            }
        }
        requestFocus( );
    }
    // focus requests are only allowed while the button is enabled; the
    // requested setting is restored when the button is enabled again
    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);
        super.setRequestFocusEnabled(enabled ? requestFocusEnabled : false);
    }

    // the setting is remembered, but only applied while the button is enabled
    public void setRequestFocusEnabled(final boolean setFocusEnabled)
    {
        this.requestFocusEnabled = setFocusEnabled;
        super.setRequestFocusEnabled(isEnabled( ) ? setFocusEnabled : false);
    }

}
