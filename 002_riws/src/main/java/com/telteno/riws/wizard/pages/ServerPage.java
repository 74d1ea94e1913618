/*
 * Collects a server address and a host identity type for the wizard. Next is enabled only while
 * the address, trimmed and with one trailing slash removed, is non-empty. A document listener on
 * the address field calls the wizard's updateState on every edit so that check runs again. next()
 * validates the address with PmsAddressUtils for the host interface and returns false after
 * showing an error. HostsIdentityTypes maps between the integer codes in HostIdentityType and the
 * resource names in the combo box, falling back to SmbiosGUID for unknown input.
 */
package com.telteno.riws.wizard.pages;

import com.telteno.riws.shaded.common.awt.FComboBox;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.shaded.fspms.address.PmsAddressField;
import com.telteno.riws.shaded.fspms.address.PmsAddressUtils;
import com.telteno.riws.shaded.fspms.address.PmsInterface;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class ServerPage extends WizardPage
{
    public final static String PAGE_NAME = ServerPage.class.getSimpleName();

    /**
     * Must be declared before panel: instance initializers run in textual order, and the
     * ServerPanel constructor reads idTypes.idTypes to fill the combo box, which would throw
     * NullPointerException if idTypes were still null.
     */
    private final HostsIdentityTypes idTypes = new HostsIdentityTypes();
    private final ServerPanel panel = new ServerPanel();

    /**
     * Integer codes for the identity types, 0 and 1, which setHostIdentityType,
     * getHostIdentityType and getDefIdentityType exchange with callers.
     */
    public static class HostIdentityType
    {
        public static int SmbiosGUID = 0;
        public static int RandomGUID = 1;
    }

    public ServerPage()
    {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));

        panel.setHelp(ResourceUtils.getResourceString("help"));
        
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public boolean isNextEnabled()
    {
        return isAddressNotEmpty();
    }

    @Override
    public boolean next()
    {
        // Validates the cleaned address from getAddress, not the raw field text; on failure the
        // resource error message is shown and false is returned.
        if( !PmsAddressUtils.isPmsAddressValid(panel.getAddress(), PmsInterface.HOST_INTERFACE) )
        {
            getWizard().getOptionPane().showErrorMessage(ResourceUtils.getResourceString("wrongServerString"));
            return false;
        }

        return true;
    }

    @Override
    public void clear()
    {
        panel.addressField.setText("");
    }

    @Override
    public boolean requestDefaultFocus()
    {
        return panel.addressField.requestFocusInWindow();
    }

    public void setServer(final String server)
    {
        panel.addressField.setText(server);
    }

    public String getServer()
    {
        return panel.getAddress();
    }


    /**
     * Selects the combo entry whose name matches the code; an unknown code such as 7 selects the
     * SmbiosGUID entry.
     */
    public void setHostIdentityType(final int idType)
    {
        panel.hostIdField.setSelectedItem(idTypes.getIdentityType(idType));
    }

    /**
     * Maps the selected entry's name back to its code; a null selection gives the default code, 0.
     */
    public int getHostIdentityType()
    {
        return idTypes.getIdentityType((String) panel.hostIdField.getSelectedItem());
    }

    public int getDefIdentityType()
    {
        return idTypes.defIdentityType;
    }


    /**
     * Uses the same cleaning as getServer, so an address of only spaces or a single "/" counts as
     * empty.
     */
    private boolean isAddressNotEmpty()
    {
        return panel.getAddress().length() > 0;
    }

    private final class ServerPanel extends WizardPagePanel
    {
        private final FTextField addressField = new PmsAddressField(PmsInterface.HOST_INTERFACE);
        private final FComboBox hostIdField = new FComboBox();

        ServerPanel()
        {
            final FLabel addressLabel = UiResourceUtils.createLabelFromResources(addressField, "serverURLLabel");
            final FLabel hostIdLabel = UiResourceUtils.createLabelFromResources(hostIdField, "hostIdLabel");

            // Add components to panel
            final FPanel serverPanel = new FPanel();
            serverPanel.setLayout(new FGridBagLayout());

            for( final HostsIdentityType idType : idTypes.idTypes)
            {
                hostIdField.addItem(idType.identityTypeName);
            }

            serverPanel.add(addressLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
            serverPanel.add(addressField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 8, 0, 0));
            serverPanel.add(hostIdLabel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 0, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 8, 0, 0, 0));
            serverPanel.add(hostIdField, FGridBagLayout.getSharedConstraints(1, 1, 1, 1, 1, 0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 8, 8, 0, 0));

            controlPanel.add(serverPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 1, FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));


            // Update wizard state whenever the address changes
            addressField.getDocument().addDocumentListener(new DocumentListener()
            {
                // All three callbacks call getWizard() without a null check, so any change to the
                // address text, including one from setServer or clear, expects the page to already
                // belong to a wizard.
                public void changedUpdate(DocumentEvent e)
                {
                    getWizard().updateState();
                }

                public void insertUpdate(DocumentEvent e)
                {
                    getWizard().updateState();
                }

                public void removeUpdate(DocumentEvent e)
                {
                    getWizard().updateState();
                }
            });
        }

        /**
         * Example: "  host:8080/ " becomes "host:8080". Only one trailing slash is removed, so
         * "host//" becomes "host/", and blank text gives "".
         */
        String getAddress()
        {
            String address = addressField.getText().trim();
            if( address.length() > 0 && address.charAt(address.length() - 1) == '/' )
            {
                address = address.substring(0, address.length() - 1);
            }

            return address;
        }
    }

    /**
     * Pairs a display name from resources with its integer code.
     */
    private final class HostsIdentityType
    {
        public final String identityTypeName;
        public final int identityType;

        HostsIdentityType(final String _identityTypeName, final int _identityType)
        {
            this.identityTypeName = _identityTypeName;
            this.identityType = _identityType;
        }
    }

    private final class HostsIdentityTypes
    {
        /**
         * Array order is the combo box order: SmbiosGUID first, then RandomGUID.
         */
        private final HostsIdentityType[] idTypes = new HostsIdentityType[]
        {
            new HostsIdentityType(ResourceUtils.getResourceString(ServerPage.class, "SmbiosUid"), HostIdentityType.SmbiosGUID),
            new HostsIdentityType(ResourceUtils.getResourceString(ServerPage.class, "hostGeneratedUid"), HostIdentityType.RandomGUID)
        };

        private final int defIdentityType = HostIdentityType.SmbiosGUID;

        HostsIdentityTypes()
        {
        }

        private String getIdentityTypeNameById(final int identityType)
        {
            for (final HostsIdentityType idType : idTypes)
            {
                if (identityType == idType.identityType)
                {
                    return idType.identityTypeName;
                }
            }

            return null;
        }

        /**
         * Code to name: looks up the code and, when nothing matches, returns the default's name
         * instead, so the result is null only if the default code has no entry.
         */
        public String getIdentityType(final int identityType)
        {
            String result = getIdentityTypeNameById(identityType);

            if( result == null )
            {
                result = getIdentityTypeNameById(defIdentityType);
            }

            return result;
        }

        /**
         * Name to code, compared ignoring case against the resource names; a null or unmatched
         * name returns defIdentityType.
         */
        public int getIdentityType(final String identityType)
        {
            if( identityType != null )
            {
                for (final HostsIdentityType idType : idTypes)
                {
                    if (identityType.compareToIgnoreCase(idType.identityTypeName) == 0)
                    {
                        return idType.identityType;
                    }
                }
            }

            return defIdentityType;
        }
    }
}
