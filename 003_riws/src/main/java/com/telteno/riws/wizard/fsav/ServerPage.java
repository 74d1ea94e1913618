package com.telteno.riws.wizard.fsav;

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

/**
 * Page for entering the server URL.
 *
 * @see WizardPage
 */
final class ServerPage
    extends WizardPage
{
    private ServerPanel panel;
    private FOptionPane optionPane = null;
    /**
     * Constructor for a new ServerPage object
     */
    ServerPage()
    {
        super( Resources.get( ServerPage.class, "title" ) );
        panel = new ServerPanel();
        panel.helpLabel.setText( Resources.get( ServerPage.class, "help" ) );
        setLayout(new BorderLayout());
        add( panel, BorderLayout.CENTER);
    }



    /**
     * next
     *
     * @return  true if the entered URL is accepted
     */
    public boolean next()
    {
        // The URL is checked trimmed, just as getServer returns it when saving.
        String serverUrl = panel.serverField.getText().trim();

        // The URL must start with "http://" and must not end with '/';
        // otherwise an error is displayed.
        if ( !serverUrl.toLowerCase().startsWith("http://") ||
             ( serverUrl.charAt(serverUrl.length() - 1) == '/' ) )
        {
            // Returning false keeps the wizard on this page.
            String temp = Resources.get( ServerPage.class, "wrongServerString" );
            getOptionPane().showErrorMessage( temp );
            return false;
        }

        return true;
    }



    /**
     * clear
     */
    public final void clear()
    {
        // Empties the field; the next call to next() then runs its check on that empty text.
        panel.serverField.setText("");
    }



    /**
     * setDefaultFocus
     */
    public void setDefaultFocus()
    {
        panel.serverField.requestFocus();
    }



    /**
     * setServer
     *
     * @param Server    the server URL to show
     */
    void setServer( String Server )
    {
        panel.serverField.setText( Server );
    }



    /**
     * getServer
     *
     * @return  the entered server URL, trimmed
     */
    String getServer()
    {
        // Leading and trailing spaces are dropped from the saved value.
        return panel.serverField.getText().trim();
    }
    /**
     * getOptionPane
     *
     * @return  the lazily created error dialog
     */
    private FOptionPane getOptionPane()
    {
        if ( optionPane == null )
        {
            // Built on first error so the wizard window exists; the window is cast to
            // RemoteInstallationWizard to obtain its frame as the dialog owner.
            optionPane = new FOptionPane( ((RemoteInstallationWizard)getWizard().getWindow()).getFrame(), Resources.get( ServerPage.class, "errorMessageTitle" ) );
        }
        return optionPane;
    }
    /**
     * ServerPanel
     */
    private static class ServerPanel
        extends WizardPagePanel
    {
        JLabel serverLabel;
        JTextField serverField;

        /**
         * Constructor for a new ServerPanel object
         */
        ServerPanel()
        {
            serverLabel = new JLabel( Resources.get( ServerPage.class, "serverURLLabel" ) );
            serverField = new JTextField();

            FPanel serverPanel = new FPanel();
            serverPanel.setLayout( new FGridBagLayout() );
            serverPanel.add( serverLabel, FGridBagLayout.getSharedConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,0,0,0,0,0,0) );
            // The text field fills the spare width of column 1, with a 5 pixel gap after the
            // label.
            serverPanel.add( serverField, FGridBagLayout.getSharedConstraints(1,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,0,5,0,0,0,0) );

            controlPanel.add( serverPanel, FGridBagLayout.getSharedConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,0,0,0,0,0,0) );
        }
    }
}
