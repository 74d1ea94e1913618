package com.telteno.riws.wizard.pages;

import com.telteno.riws.shaded.common.awt.FButtonGroup;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FRadioButton;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

/** A <tt>WizardPage</tt> that allows user to select type of installation: managed by a server or standalone.
 */
public final class InstallationTypePage extends WizardPage
{
    /**
     * Used as the key in the wizard page map.
     */
    public static final String PAGE_NAME = InstallationTypePage.class
            .getSimpleName();
    /**
     * These values are written to and compared with settings by FsmaPagesSet; changing them
     * changes that meaning.
     */
    static final int  TYPE_SOFTWARE_MANAGEMENT    = 0, TYPE_STANDALONE = 1;

    private final InstallationTypePanel panel;

    private static class InstallationTypePanel extends WizardPagePanel
    {
        FRadioButton serverRadioButton = new FRadioButton();

        FRadioButton standaloneRadioButton = new FRadioButton();

        InstallationTypePanel()
        {
            UiResourceUtils.setTextAndMnemonicFromResources(serverRadioButton, "useServerButton");
            UiResourceUtils.setTextAndMnemonicFromResources(standaloneRadioButton,"useStandaloneButton");

            controlPanel.add(serverRadioButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1, 0,
                                                                                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0,
                                                                                    0, 0, 0));
            controlPanel.add(standaloneRadioButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1, 1,
                                                                                        FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE,
                                                                                        8, 0, 0, 0));
            // The server option is the initial choice, so getSelectedType returns
            // TYPE_SOFTWARE_MANAGEMENT until the user or setSelectedType changes it.
            serverRadioButton.setSelected(true);

            // Grouping the buttons makes them mutually exclusive, which getSelectedType relies on
            // when it checks only the server button.
            final FButtonGroup buttonGroup = new FButtonGroup(1);
            buttonGroup.add(serverRadioButton);
            buttonGroup.add(standaloneRadioButton);
        }
    }

    /** Create instance of installation type page. The server installation type is selected initially. */
    public InstallationTypePage()
    {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));

        this.panel = new InstallationTypePanel();
        panel.setHelp(ResourceUtils.getResourceString("help"));
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /** @return installation type that was previously selected with {@link #setSelectedType method} or by user using GUI or <tt>TYPE_SOFTWARE_MANAGEMENT</tt> (default installation
     type). One of <tt>TYPE_SOFTWARE_MANAGEMENT, TYPE_STANDALONE</tt>. */
    public int getSelectedType()
    {
        // Anything other than a selected server button counts as standalone.
        if (panel.serverRadioButton.isSelected())
        {
            return TYPE_SOFTWARE_MANAGEMENT;
        }
        return TYPE_STANDALONE;
    }

    /** Select installation type prefered by user. Parameter (given <tt>type</tt>) must be one of following: <tt>TYPE_SOFTWARE_MANAGEMENT, TYPE_STANDALONE</tt>. */
    public void setSelectedType(int type)
    {
        // Any value other than TYPE_STANDALONE selects the server option, so invalid input falls
        // back to the default type.
        switch (type)
        {
        case TYPE_STANDALONE:
            panel.standaloneRadioButton.setSelected(true);
            break;
        default:
            panel.serverRadioButton.setSelected(true);
        }
    }
}
