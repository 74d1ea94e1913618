/*
 * Collects an account name and a password typed twice, and checks the password when the wizard
 * moves forward. next() compares the trimmed password with the trimmed confirmation. When both are
 * empty it asks the user to confirm; when they differ it shows an error. The dialog helper is
 * built lazily from the wizard's frame on first use. The getters trim on read, while the setter
 * and clear() write the fields as given.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.FOptionPane;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.RemoteInstallationWizard;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * UserPasswordPage is the page where the user defines the necessary user/password information.
 */
final class UserPasswordPage extends WizardPage {
  private UserPasswordPanel panel;
  /**
   * Stays null until a dialog is first needed; only getOptionPane assigns it.
   */
  private FOptionPane optionPane = null;

  UserPasswordPage() {
    super(Resources.get(UserPasswordPage.class, "title"));

    panel = new UserPasswordPanel(this);
    panel.helpLabel.setText(Resources.get(UserPasswordPage.class, "help"));

    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Returns true to let the wizard leave the page. Both values are trimmed first, so "  " counts
   * as empty and "abc " matches "abc". A mismatch returns false, and empty passwords pass only if
   * the user confirms.
   */
  public boolean next() {
    String password = getAccountPassword();
    String confirmation = new String(panel.accountPasswordConfirmationTextField.getPassword()).trim();

    // Ask whether empty passwords are allowed
    if (password.equals("") && confirmation.equals("")) {
			// The page is left only when askConfirmation returns 0.
			return getOptionPane().askConfirmation(Resources.get(UserPasswordPage.class, "passwordsEmpty")) == 0;
		}
    // Check if passwords match
    else if (!password.equals(confirmation)) {
      // Shows the error, then returns false so the user stays on the page.
      getOptionPane().showErrorMessage(Resources.get(UserPasswordPage.class, "passwordsDontMatch"));
      return false;
    }
    return true;
  }

  /**
   * Empties all three fields, including the confirmation, which has no setter of its own.
   */
  public void clear() {
    panel.accountNameTextField.setText("");
    panel.accountPasswordTextField.setText("");
    panel.accountPasswordConfirmationTextField.setText("");
  }

  public void setDefaultFocus() {
    panel.accountNameTextField.requestFocus();
  }

  String getAccountName() {
    return panel.accountNameTextField.getText().trim();
  }

  /**
   * Stores the text untrimmed; getAccountName trims it when read.
   */
  void setAccountName(String accountName) {
    panel.accountNameTextField.setText(accountName);
  }

  /**
   * getPassword returns a char array, which becomes a String and is trimmed, so spaces at the ends
   * of the password are dropped. next() uses the same value.
   */
  String getAccountPassword() {
    return new String(panel.accountPasswordTextField.getPassword()).trim();
  }

	/**
	 * Casts the wizard's window to RemoteInstallationWizard to get the parent frame, so the page
	 * must run inside a wizard with such a window. The pane is built once and reused.
	 */
	private FOptionPane getOptionPane() {
		if (optionPane == null) {
			optionPane = new FOptionPane(((RemoteInstallationWizard)getWizard().getWindow()).getFrame(), Resources.get(UserPasswordPage.class, "errorMessageTitle"));
		}
		return optionPane;
	}

  /** Inner class which is used to create control panel */
  private static class UserPasswordPanel extends WizardPagePanel {
    JLabel accountNameLabel;
    JLabel accountPasswordLabel;
    JLabel accountPasswordConfirmationLabel;
    JTextField accountNameTextField;
    JPasswordField accountPasswordTextField;
    JPasswordField accountPasswordConfirmationTextField;
    private final UserPasswordPage page;

    /**
     * Places the three labels in column 0 and their fields in column 1 on rows 0 to 2 of
     * infoPanel, then adds infoPanel as the only cell of controlPanel.
     */
    UserPasswordPanel(UserPasswordPage page) {
      this.page = page;

      accountNameLabel = new JLabel(Resources.get(UserPasswordPage.class, "accountNameLabel"));
      accountPasswordLabel = new JLabel(Resources.get(UserPasswordPage.class, "accountPasswordLabel"));
      accountPasswordConfirmationLabel = new JLabel(Resources.get(UserPasswordPage.class, "accountPasswordConfirmationLabel"));

      accountNameTextField = new JTextField();
      accountPasswordTextField = new JPasswordField();
      accountPasswordConfirmationTextField = new JPasswordField();

      // Create info panel
      FPanel infoPanel = new FPanel();

      infoPanel.setLayout(new FGridBagLayout());
      infoPanel.add(accountNameLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, 0, 0, 0, 0, 0, 0));
      infoPanel.add(accountNameTextField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, 0, 15, 0, 0, 0, 0));
      infoPanel.add(accountPasswordLabel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, 5, 0, 0, 0, 0, 0));
      infoPanel.add(accountPasswordTextField, FGridBagLayout.getSharedConstraints(1, 1, 1, 1, 1.0, 0.0, 17, 2, 5, 15, 0, 0, 0, 0));
      infoPanel.add(accountPasswordConfirmationLabel, FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, 5, 0, 0, 0, 0, 0));
      infoPanel.add(accountPasswordConfirmationTextField, FGridBagLayout.getSharedConstraints(1, 2, 1, 1, 1.0, 0.0, 17, 2, 5, 15, 0, 0, 0, 0));

      // Add info panel to control panel
      controlPanel.add(infoPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0, 18, 2, 0, 0, 0, 0, 0, 0));
    }
  }
}
