package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * This panel allows user to select components
 */
final class ComponentsPage extends WizardPage
{
	private ComponentsPagePanel panel;

	/**
	 * Creates a new <code>ComponentsPage</code>.
	 */
	ComponentsPage()
	{
		// pageClass is cached on first lookup and shared by the panel constructor for every label.
		super(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "title"));
		panel = new ComponentsPagePanel(this);
		panel.helpLabel.setText(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "help"));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}

	/**
	 * Get's E-Mail Scanning checkbox value.
	 * @return TRUE if E-Mail Scanning checkbox is selected
	 */
	boolean isEMailScanningCheckBoxSelected()
	{
		return panel.emailScanningCheckBox.isSelected();
	}

	/**
	 * Set's E-Mail Scanning checkbox value.
	 * @param value If TRUE make E-Mail Scanning checkbox selected
	 */
	void setEmailScanningCheckBoxSelected(boolean value)
	{
		panel.emailScanningCheckBox.setSelected(value);
	}

	/**
	 * Get's Internet Shield checkbox value.
	 * @return TRUE if Internet Shield checkbox is selected
	 */
	boolean isInternetShieldChackBoxSelected()
	{
		return panel.internetShieldCheckBox.isSelected();
	}

	/**
	 * Set's Internet Shield checkbox value.
	 * @param value If TRUE make Internet Shield checkbox selected
	 */
	void setInternetShieldCheckBoxSelected(boolean value)
	{
		panel.internetShieldCheckBox.setSelected(value);
	}

	/**
	 * Get's Back Web checkbox value.
	 * @return TRUE if BackWeb checkbox is selected
	 */
	boolean isBackWebCheckBoxSelected()
	{
		return panel.backWebCheckBox.isSelected();
	}

	/**
	 * Set's Back Web checkbox value.
	 * @param value If TRUE make BackWeb checkbox selected
	 */
	void setBackWebCheckBoxSelected(boolean value)
	{
		panel.backWebCheckBox.setSelected(value);
	}

	// Cached class used for resource lookups
	static Class pageClass;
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
	/**
	 * The panel's controls are package visible so the enclosing page can read and set them
	 * directly.
	 */
	private static class ComponentsPagePanel extends WizardPagePanel
	{
		JCheckBox virusProtectionCheckBox;
		JCheckBox emailScanningCheckBox;
		JCheckBox internetShieldCheckBox;
		JCheckBox backWebCheckBox;
		JLabel backWebComment;
		private final ComponentsPage page;

		ComponentsPagePanel(ComponentsPage page)
		{
			this.page = page;

			virusProtectionCheckBox = new JCheckBox(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "virusProtectionCheckBox"));
			emailScanningCheckBox = new JCheckBox(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "emailScanningCheckBox"));
			internetShieldCheckBox = new JCheckBox(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "internetShieldCheckBox"));
			// BackWeb plugin
			backWebCheckBox = new JCheckBox(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "backWebCheckBox"));
			// BackWeb Note
			backWebComment = new JLabel(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ComponentsPage")) : pageClass, "backWebComment"));

			controlPanel.add(virusProtectionCheckBox, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0));
			controlPanel.add(emailScanningCheckBox, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));
			controlPanel.add(internetShieldCheckBox, FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));
			controlPanel.add(backWebCheckBox, FGridBagLayout.getSharedConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));
			// Indent the note by the width of a check box so it lines up with the check box text
			JCheckBox checkBox = new JCheckBox ();
			// The note sits in the last row with y weight 1, absorbing leftover height so the
			// check boxes stay at the top. Its left inset is the width of a bare check box, e.g. a
			// 21 pixel wide box gives a 21 pixel indent, so the text aligns with the check box
			// labels above.
			controlPanel.add(backWebComment, FGridBagLayout.getSharedConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, checkBox.getPreferredSize().width, 0, 0, 0, 0));

			// Virus protection is always selected and cannot be changed; only the other three are
			// user choices, and the class exposes no accessor for it.
			virusProtectionCheckBox.setEnabled(false);
			virusProtectionCheckBox.setSelected(true);
			// Defaults: e-mail scanning and Internet Shield on, BackWeb off. Callers may override
			// them through the setters after construction.
			emailScanningCheckBox.setSelected(true);
			internetShieldCheckBox.setSelected(true);
			backWebCheckBox.setSelected(false);
		}
	}
}
