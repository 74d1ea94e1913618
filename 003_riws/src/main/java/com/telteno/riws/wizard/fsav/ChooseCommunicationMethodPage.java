/*
 * Presents a wizard page with three mutually exclusive radio buttons for how the client
 * communicates: server, communication directory or standalone. The choice is read back as one of
 * the integer constants and can also be set from outside; server is both the default and the
 * fallback. When the user advances, next() sends the wizard to the page for the chosen mode. It
 * also rewires the back links of two later pages, so that going back retraces the route that was
 * taken. All text comes from Resources keyed by this class, which is loaded once and cached in
 * pageClass.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.FRadioButton;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.ButtonGroup;

final class ChooseCommunicationMethodPage extends WizardPage
{
	/**
	 * Server communications mode
	 */
	static final int SERVER_TYPE = 0;

	/**
	 * Commdir communications mode
	 */
	static final int COMMDIR_TYPE = 1;

	/**
	 * Standalone communications mode
	 */
	static final int STANDALONE_TYPE = 2;

    private ChooseCommunicationMethodPanel panel;

	/**
	 * Creates a new <code>ChooseCommunicationMethodPage</code>.
	 */
	ChooseCommunicationMethodPage()
	{
		super(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ChooseCommunicationMethodPage")) : pageClass, "title"));
		panel = new ChooseCommunicationMethodPanel(this);
		panel.helpLabel.setText(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ChooseCommunicationMethodPage")) : pageClass, "help"));

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}

	/**
	 * shows next page
	 * @return If TRUE shows the next page in the wizard
	 */
	public boolean next()
	{
		// Each branch sets both the forward target and the back links. For example, choosing
		// standalone skips straight to FSAVConflictPage, and Back from there returns here rather
		// than to CustomAutoregistrationPropertiesPage.
		switch (getSelectedType())
		{
		case SERVER_TYPE:
			setNextPageName("ServerPage");
			// In server mode the autoregistration page is reached after ServerPage, so its back
			// link points there; the other two branches point it at UserPasswordPage.
			getWizard().getWizardPage("CustomAutoregistrationPropertiesPage").setPrevPageName("ServerPage");
			getWizard().getWizardPage("FSAVConflictPage").setPrevPageName("CustomAutoregistrationPropertiesPage");
			break;
		case COMMDIR_TYPE:
			setNextPageName("CommDirPage");
			getWizard().getWizardPage("CustomAutoregistrationPropertiesPage").setPrevPageName("UserPasswordPage");
			getWizard().getWizardPage("FSAVConflictPage").setPrevPageName("CustomAutoregistrationPropertiesPage");
			break;
		case STANDALONE_TYPE:
			setNextPageName("FSAVConflictPage");
			getWizard().getWizardPage("CustomAutoregistrationPropertiesPage").setPrevPageName("UserPasswordPage");
			getWizard().getWizardPage("FSAVConflictPage").setPrevPageName("ChooseCommunicationMethodPage");
			break;
		}
		return super.next();
	}

	/**
	 * Sets the enable value for the standalone communication method choice
	 * @param value
	 */
	void setStandaloneEnabled(boolean value)
	{
		// Disabling the button does not clear its selection, so a standalone choice made earlier
		// stays selected and getSelectedType still reports STANDALONE_TYPE.
		panel.standaloneRadioButton.setEnabled(value);
	}

	/**
	 * Gets the selected communication method
	 * @return The selected communication mode ID
	 */
	int getSelectedType()
	{
		// Any state other than server or commdir selected counts as standalone.
		if (panel.serverRadioButton.isSelected())
			return SERVER_TYPE;
		else if (panel.commDirRadioButton.isSelected())
			return COMMDIR_TYPE;
		else
			return STANDALONE_TYPE;
	}

	/**
	 * Sets the selected communication method
	 * @param type The communication mode ID
	 */
	void setSelectedType(int type)
	{
		switch (type)
		{
		case COMMDIR_TYPE:
			panel.commDirRadioButton.setSelected(true);
			break;
		case STANDALONE_TYPE:
			panel.standaloneRadioButton.setSelected(true);
			break;
		// Any value other than COMMDIR_TYPE or STANDALONE_TYPE, including out-of-range numbers
		// such as 7, selects the server button.
		default:
			panel.serverRadioButton.setSelected(true);
			break;
		}
	}

	// Cached class used for resource lookups
	static Class pageClass;
	/**
	 * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError, so the lazy pageClass
	 * expressions can sit inside super(...) calls with no try block.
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

	private static class ChooseCommunicationMethodPanel extends WizardPagePanel
	{
		FRadioButton serverRadioButton;
		FRadioButton commDirRadioButton;
		FRadioButton standaloneRadioButton;
		private final ChooseCommunicationMethodPage page;
		ChooseCommunicationMethodPanel(ChooseCommunicationMethodPage page)
		{
			this.page = page;

			serverRadioButton = new FRadioButton(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ChooseCommunicationMethodPage")) : pageClass, "useServerButton"));
			commDirRadioButton = new FRadioButton(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ChooseCommunicationMethodPage")) : pageClass, "useCommDirButton"));
			standaloneRadioButton = new FRadioButton(Resources.get(pageClass == null ? (pageClass = classForName("com.telteno.riws.wizard.fsav.ChooseCommunicationMethodPage")) : pageClass, "useStandaloneButton"));

			// Rows run 0 commdir, 1 server, 2 standalone, so the on-screen order differs from the
			// order of the numeric constants.
			controlPanel.add(commDirRadioButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0));
			controlPanel.add(serverRadioButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));
			controlPanel.add(standaloneRadioButton, FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));

			// Default is server type.
			serverRadioButton.setSelected(true);

			// The group makes the three buttons mutually exclusive; server was selected just
			// above, so the page starts in server mode.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(commDirRadioButton);
			buttonGroup.add(serverRadioButton);
			buttonGroup.add(standaloneRadioButton);
		}
	}
}
