/*
 * Lets the user pick one of three communication methods and, on moving forward, rewires the
 * wizard's page chain to match the choice. next() sets this page's next page. It also sets the
 * previous-page links of the CustomAutoregistrationPropertiesPage and of the page named in the
 * constructor, then calls the base next(). These links live on other pages and are overwritten on
 * each call, so the routing follows the choice made at the most recent next(). Int codes map the
 * three buttons to and from callers.
 */
package com.telteno.riws.wizard.fsfc;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.FRadioButton;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;

/**
 * ChooseCommunicationMethodPage is the page where the user can select the
 * component which will be used by the clients for communication
 */
final class ChooseCommunicationMethodPage extends WizardPage {

	/**
	 * Codes returned by getSelectedType and accepted by setSelectedType.
	 */
	static final int SERVER_TYPE = 0;
	static final int COMMDIR_TYPE = 1;
	static final int STANDALONE_TYPE = 2;

  private ChooseCommunicationMethodPanel panel;
  /**
   * Name of the wizard page that follows this group of pages. It is the next page for the
   * standalone choice, and its back link is rewired in every branch.
   */
  private String firstPageFromNextComponent;

  ChooseCommunicationMethodPage(String firstPageFromNextComponent) {
    super(Resources.get(ChooseCommunicationMethodPage.class, "title"));
    this.firstPageFromNextComponent = firstPageFromNextComponent;
    panel = new ChooseCommunicationMethodPanel(this);
    panel.helpLabel.setText(Resources.get(ChooseCommunicationMethodPage.class, "help"));

    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

	/**
	 * Server: next is ServerPage, CustomAutoregistrationPropertiesPage goes back to ServerPage,
	 * and the following page goes back to CustomAutoregistrationPropertiesPage. Communication
	 * directory: next is CommDirPage, CustomAutoregistrationPropertiesPage goes back to
	 * UserPasswordPage, and the following page goes back to CustomAutoregistrationPropertiesPage.
	 * Standalone: this page jumps straight to the following page, whose back link returns here.
	 */
	public boolean next() {
		switch (getSelectedType()) {
		case SERVER_TYPE:
      // Set the targets of the buttons

      setNextPageName("ServerPage");

      getWizard().getWizardPage("CustomAutoregistrationPropertiesPage").setPrevPageName("ServerPage");
			getWizard().getWizardPage(firstPageFromNextComponent).setPrevPageName("CustomAutoregistrationPropertiesPage");
			break;

		case COMMDIR_TYPE:

      setNextPageName("CommDirPage");

      getWizard().getWizardPage("CustomAutoregistrationPropertiesPage").setPrevPageName("UserPasswordPage");
			getWizard().getWizardPage(firstPageFromNextComponent).setPrevPageName("CustomAutoregistrationPropertiesPage");
			break;

		default:

      setNextPageName(firstPageFromNextComponent);

			// Rewritten even though this path skips the page, which replaces a link left by an
			// earlier server choice.
			getWizard().getWizardPage("CustomAutoregistrationPropertiesPage").setPrevPageName("UserPasswordPage");
			getWizard().getWizardPage(firstPageFromNextComponent).setPrevPageName("ChooseCommunicationMethodPage");
			break;
		}

    // The links are set first; the base class's next() result is then returned unchanged.
    return super.next();
  }

	/**
	 * Disabling the button does not clear it, so if standalone is already selected,
	 * getSelectedType still returns STANDALONE_TYPE.
	 */
	void setStandaloneEnabled(boolean enabled) {
		panel.standaloneRadioButton.setEnabled(enabled);
	}

	/**
	 * Standalone is the fallback whenever neither of the other two buttons is selected.
	 */
	int getSelectedType() {
		if (panel.serverRadioButton.isSelected()) {
			return SERVER_TYPE;
		} else if (panel.commDirRadioButton.isSelected()) {
			return COMMDIR_TYPE;
		} else {
			return STANDALONE_TYPE;
		}
	}

	/**
	 * An unknown value such as 7 falls into the default branch and selects the server button.
	 */
	void setSelectedType(int type) {
		switch (type) {
		case SERVER_TYPE:
		default:
			panel.serverRadioButton.setSelected(true);
			break;
		case COMMDIR_TYPE:
			panel.commDirRadioButton.setSelected(true);
			break;

    case STANDALONE_TYPE:
      panel.standaloneRadioButton.setSelected(true);
		}

	}

  /** Inner class which is used to create control panel */
  private static class ChooseCommunicationMethodPanel extends WizardPagePanel {
    FRadioButton serverRadioButton;
    FRadioButton commDirRadioButton;
    FRadioButton standaloneRadioButton;

    private final ChooseCommunicationMethodPage page;

    ChooseCommunicationMethodPanel(ChooseCommunicationMethodPage page) {
      this.page = page;

      serverRadioButton = new FRadioButton(Resources.get(ChooseCommunicationMethodPage.class, "useServerButton"));
      commDirRadioButton = new FRadioButton(Resources.get(ChooseCommunicationMethodPage.class, "useCommDirButton"));
			standaloneRadioButton = new FRadioButton(Resources.get(ChooseCommunicationMethodPage.class, "useStandaloneButton"));

      // On screen the communication-directory button is in row 0, server in row 1 and standalone
      // in row 2, not in the order of the int codes.
      controlPanel.add(commDirRadioButton,
                       FGridBagLayout.getSharedConstraints(0,
                                                           0,
                                                           1,
                                                           1,
                                                           1.0,
                                                           0.0,
                                                           18,
                                                           0,
                                                           0,
                                                           0,
                                                           0,
                                                           0,
                                                           0,
                                                           0));
      controlPanel.add(serverRadioButton,
                       FGridBagLayout.getSharedConstraints(0,
                                                           1,
                                                           1,
                                                           1,
                                                           1.0,
                                                           0.0,
                                                           18,
                                                           0,
                                                           5,
                                                           0,
                                                           0,
                                                           0,
                                                           0,
                                                           0));
			controlPanel.add(standaloneRadioButton,
				FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 0, 5, 0, 0, 0, 0, 0));

			// Server starts selected, which matches the default branch of setSelectedType.
			serverRadioButton.setSelected(true);
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(commDirRadioButton);
      buttonGroup.add(serverRadioButton);
			buttonGroup.add(standaloneRadioButton);

    }
  }

}
