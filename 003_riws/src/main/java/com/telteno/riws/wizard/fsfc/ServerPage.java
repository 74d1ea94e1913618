/*
 * Holds the management server address and lets the wizard move forward only if the address passes
 * a simple format check. When the address is rejected, next shows an error dialog that is created
 * on first use.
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
import javax.swing.JTextField;

final class ServerPage extends WizardPage {
    private ServerPanel panel = new ServerPanel();
	private FOptionPane optionPane = null;

    ServerPage() {
        super(Resources.get(ServerPage.class, "title"));
        panel.helpLabel.setText(Resources.get(ServerPage.class, "help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    public boolean next() {
		String serverUrl = panel.serverField.getText().trim();
		if (serverUrl.toLowerCase().startsWith("http://") && serverUrl.charAt(serverUrl.length()-1) != '/') {
	       	return true;
		}
		getOptionPane().showErrorMessage(Resources.get(ServerPage.class, "wrongServerString"));
		return false;
    }

	public final void clear() {
		panel.serverField.setText("");
	}

    public void setDefaultFocus() {
        panel.serverField.requestFocus();
    }

    void setServer(String server) {
		panel.serverField.setText(server);
    }

    String getServer() {
        // The value is trimmed here, the same way as in next().
        return panel.serverField.getText().trim();
    }

	/**
	 * The dialog is built once and reused. It needs the wizard's window to be a
	 * RemoteInstallationWizard so it can get the parent frame.
	 */
	private FOptionPane getOptionPane() {
		if (optionPane == null)
			optionPane = new FOptionPane(((RemoteInstallationWizard)getWizard().getWindow()).getFrame(), Resources.get(ServerPage.class, "errorMessageTitle"));
		return optionPane;
	}

    private static class ServerPanel extends WizardPagePanel {
        JLabel serverLabel = new JLabel(Resources.get(ServerPage.class, "serverURLLabel"));
        JTextField serverField = new JTextField();

        ServerPanel() {
            FPanel serverPanel = new FPanel();
            serverPanel.setLayout(new FGridBagLayout());
            serverPanel.add(serverLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 0, 0, 0, 0, 0, 0, 0));
            serverPanel.add(serverField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0, 5, 0, 0, 0, 0));

            controlPanel.add(serverPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0));
        }
    }
}
