/*
 * Builds a wizard page that asks for an account name and a password typed twice. Title, help and
 * label texts come from Resources keyed by this class. next() compares the trimmed password with
 * its trimmed confirmation before the wizard may advance. Its dialogs come from one option pane
 * built on first use from the wizard's frame, so the page must by then sit in a
 * RemoteInstallationWizard window.
 */
package com.telteno.riws.wizard.fsfc;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.FOptionPane;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.RemoteInstallationWizard;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

final class UserPasswordPage extends WizardPage {
    /**
     * Created during field initialisation, after the super call and before the rest of the
     * constructor body, so the help label already exists when the constructor sets its text.
     */
    private UserPasswordPanel panel = new UserPasswordPanel(this);
    private FOptionPane optionPane = null;

    UserPasswordPage() {
        // The class is looked up by name once and cached in userPasswordPageClass; every later
        // Resources lookup in the page or its nested panel reuses it.
        super(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "title"));
        panel.helpLabel.setText(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

    }

    /**
     * Returns whether the wizard may move on. Whitespace-only entries count as blank because both
     * values are trimmed. When both are blank it advances only if the dialog returns choice 0.
     * Exactly one blank, such as "secret" and "", falls through to the mismatch error and returns
     * false.
     */
    public boolean next() {

        String password = getAccountPassword();
        // Trimmed the same way as getAccountPassword, so "pw " and "pw" compare equal.
        String confirm = new String(panel.accountPasswordConfirmationTextField.getPassword()).trim();

        if (password.equals("") && confirm.equals("")) {
            return getOptionPane().askConfirmation(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "passwordsEmpty")) == 0;
        }

        if (!password.equals(confirm)) {
            getOptionPane().showErrorMessage(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "passwordsDontMatch"));
            return false;
        }

        return true;
    }

    public void clear() {

        panel.accountNameTextField.setText("");
        panel.accountPasswordTextField.setText("");
        panel.accountPasswordConfirmationTextField.setText("");

    }

    public void setDefaultFocus() {

        panel.accountNameTextField.requestFocus();

    }

    String getAccountName() {

        // Trimmed, so "  admin " is returned as "admin" while the text field itself keeps the
        // spaces.
        return panel.accountNameTextField.getText().trim();

    }

    void setAccountName(String name) {

        // Stores the name as given; trimming happens only when it is read back.
        panel.accountNameTextField.setText(name);

    }

    String getAccountPassword() {

        // The field's char array is turned into a String and trimmed, so leading and trailing
        // spaces never reach callers.
        return new String(panel.accountPasswordTextField.getPassword()).trim();

    }

    private FOptionPane getOptionPane() {

        // Built once and then reused. getWizard() must be non-null here, and the cast throws
        // ClassCastException if the window is not a RemoteInstallationWizard.
        if (optionPane == null)
            optionPane = new FOptionPane(((RemoteInstallationWizard) this.getWizard().getWindow())
                    .getFrame(), Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "errorMessageTitle"));

        return optionPane;

    }

    private static Class userPasswordPageClass;

    static Class classForName(String className) {

        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
        // lookup can sit inside the conditional expressions used for Resources keys.
        try { return Class.forName(className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());

        }

    }

    private static class UserPasswordPanel extends WizardPagePanel {
        /**
         * Package-private so the outer page can read and reset the fields without accessors.
         */
        JLabel accountNameLabel, accountPasswordLabel, accountPasswordConfirmationLabel;

        JTextField accountNameTextField;

        JPasswordField accountPasswordTextField;

        JPasswordField accountPasswordConfirmationTextField;

        private final UserPasswordPage userPasswordPage;

        UserPasswordPanel(UserPasswordPage userPasswordPage) {

            this.userPasswordPage = userPasswordPage;

            accountNameLabel = new JLabel(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "accountNameLabel"));

            accountPasswordLabel = new JLabel(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "accountPasswordLabel"));

            accountPasswordConfirmationLabel = new JLabel(Resources.get(userPasswordPageClass == null ? userPasswordPageClass = classForName("com.telteno.riws.wizard.fsfc.UserPasswordPage") : userPasswordPageClass, "accountPasswordConfirmationLabel"));

            accountNameTextField = new JTextField();

            accountPasswordTextField = new JPasswordField();

            accountPasswordConfirmationTextField = new JPasswordField();

            FPanel infoPanel = new FPanel();

            infoPanel.setLayout(new FGridBagLayout());

            // Labels are added with fill NONE and each text field with HORIZONTAL fill, so the
            // fields can stretch across their cells while the labels keep their natural size.
            infoPanel.add(accountNameLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0, 0, 0, 0, 0));

            infoPanel.add(accountNameTextField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0,
                    0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 15, 0, 0, 0, 0));

            infoPanel.add(accountPasswordLabel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));

            infoPanel.add(accountPasswordTextField, FGridBagLayout.getSharedConstraints(1, 1, 1, 1,
                    1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 15, 0, 0, 0, 0));

            infoPanel.add(accountPasswordConfirmationLabel, FGridBagLayout.getSharedConstraints(0, 2,
                    1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 0, 0, 0, 0, 0));

            infoPanel.add(accountPasswordConfirmationTextField, FGridBagLayout.getSharedConstraints(1,
                    2, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 5, 15, 0,
                    0, 0, 0));

            // controlPanel comes from WizardPagePanel; the NORTHWEST anchor keeps the form at the
            // top left.
            controlPanel.add(infoPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0));

        }

    }

}
