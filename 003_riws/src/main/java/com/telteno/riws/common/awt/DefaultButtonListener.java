package com.telteno.riws.common.awt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * Keeps the dialog's own default button on the root pane. When the
 * root pane's default button is changed to another button, the own
 * one is restored at once, or, if the new button has focus, as soon
 * as that button loses focus.
 * @see FDialog
 */
final class DefaultButtonListener
	extends FocusAdapter implements PropertyChangeListener
{
	final private JRootPane rootPane;
	JButton defaultButton;

	DefaultButtonListener(JRootPane rootPane)
	{
		this.rootPane = rootPane;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// The cast assumes that only JButtons are ever set as the root pane's default button.
		JButton newDefaultButton = (JButton)e.getNewValue();
		if (newDefaultButton != defaultButton)
		{
			// A null default button is replaced by the own one at once.
			if (newDefaultButton == null)
				rootPane.setDefaultButton(defaultButton);
			else if (newDefaultButton.hasFocus())
				newDefaultButton.addFocusListener(this);
			else
				rootPane.setDefaultButton(defaultButton);
		}
	}

	public void focusLost(FocusEvent e)
	{
		rootPane.setDefaultButton(defaultButton);
		// The listener removes itself, so it is attached to a focused button only until that
		// button loses focus once.
		e.getComponent().removeFocusListener(this);
	}
}
