/*
 * Shows a wizard page with one labelled text field where the user enters the communication
 * directory path. The page exposes the field through clear, setCommDir and getCommDir, and
 * setDefaultFocus moves keyboard focus into it. Title, help and label text come from Resources
 * keyed by this class, which is cached in pageClass.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This panel allows user to specify the communication directory
 */
final class CommDirPage extends WizardPage
{
	private CommDirPanel panel;

	/**
	 * Creates a new <code>CommDirPage</code>.
	 */
	CommDirPage()
	{
		super(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.CommDirPage")) : pageClass, "title"));
		panel = new CommDirPanel(this);
		panel.helpLabel.setText(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.CommDirPage")) : pageClass, "help"));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}

	/**
	 * Clears the comm dir field.
	 */
	public final void clear()
	{
		panel.commDirField.setText("");
	}

	public void setDefaultFocus()
	{
		panel.commDirField.requestFocus();
	}

	/**
	 * Sets the Comm Dir path.
	 *
	 * @param commDir
	 *            The comm dir path
	 */
	void setCommDir(String commDir)
	{
		panel.commDirField.setText(commDir);
	}

	/**
	 * Gets the Comm Dir path.
	 * @return The comm dir path
	 */
	String getCommDir()
	{
		// Surrounding whitespace is dropped on read, so "  /data/comm  " comes back as
		// "/data/comm" and a blank field as an empty string; setCommDir stores the text as given.
		return panel.commDirField.getText().trim();
	}

	// Cached class used for resource lookups
	static Class pageClass;
	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the lazy pageClass
	 * expression can be used inside the super(...) call.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static class CommDirPanel extends WizardPagePanel
	{
		JLabel commDirLabel;
		JTextField commDirField;

		private final CommDirPage page;
		CommDirPanel(CommDirPage page)
		{
			this.page = page;

			commDirLabel = new JLabel(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.CommDirPage")) : pageClass, "commDirPathLabel"));

			commDirField = new JTextField();
			FPanel panel = new FPanel();
			panel.setLayout(new FGridBagLayout());
			panel.add(commDirLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0));
			// Only the text field has horizontal fill, so it takes the spare width while the label
			// keeps its natural size; the inner panel in turn fills across controlPanel.
			panel.add(commDirField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 5, 0, 0, 0, 0));
			controlPanel.add(panel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0));
		}
	}
}
