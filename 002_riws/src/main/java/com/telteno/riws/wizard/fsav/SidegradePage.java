/*
 * A wizard page that offers a choice between two radio buttons and turns that choice into an
 * integer code, and back, for callers in the same package. The private panel is built in the field
 * initializer, given help text, and placed in the center of a border layout. The getter and setter
 * work directly on the panel's buttons. Because the first button starts selected, the getter
 * returns 0 until the user or setConflictActionType picks the other one.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FButtonGroup;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FRadioButton;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

public final class SidegradePage extends WizardPage {
        
    /**
     * Taken from the class's simple name, so renaming the class changes the key this page is known
     * by.
     */
    public static final String PAGE_NAME = SidegradePage.class.getSimpleName();
    
    private final SidegradePagePanel panel = new SidegradePagePanel();
    
    public SidegradePage() {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));
        
        panel.setHelp(ResourceUtils.getResourceString("help"));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);        
    }
    
    // 0 = uninstall conflicting products, 1 = install alongside them
    int getConflictActionType()
    {
        // Only the first button is tested, so any state in which it is not selected maps to 1.
        if (panel.uninstallOthersRadioButton.isSelected()) { return 0; }
        else { return 1; }
    }
    
    /**
     * Any value other than 0, such as 1 or 7, falls to the default branch and selects the second
     * button.
     */
    void setConflictActionType(int type) {
        switch(type) {
            case 0:
                panel.uninstallOthersRadioButton.setSelected(true);
                break;
            default:
                panel.installWithoutConflictsRadioButton.setSelected(true);
        }        
    }
    
    private static final class SidegradePagePanel extends WizardPagePanel {
        FRadioButton uninstallOthersRadioButton = new FRadioButton();
        FRadioButton installWithoutConflictsRadioButton = new FRadioButton();
        
        SidegradePagePanel() {      
            UiResourceUtils.setTextAndMnemonicFromResources(uninstallOthersRadioButton, "uninstallOthersRadioButton");
            UiResourceUtils.setTextAndMnemonicFromResources(installWithoutConflictsRadioButton, "installWithoutConflictsRadioButton");
        
            // Column 0, row 0, with no vertical weight, so the first button sits at the top-left
            // of the control panel.
            controlPanel.add(uninstallOthersRadioButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0.0, 
                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0, 0, 0));
            
            // This row takes vertical weight 1.0 and absorbs spare height, which keeps both
            // buttons pinned to the top.
            controlPanel.add(installWithoutConflictsRadioButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 1.0, 
                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_NONE, 5, 0, 0, 0, 0, 0));             

            // The first button is the default, so a page shown before setConflictActionType is
            // called reports 0.
            uninstallOthersRadioButton.setSelected(true);

            // Putting both buttons in one group makes them mutually exclusive.
            FButtonGroup buttonGroup = new FButtonGroup();
            buttonGroup.add(uninstallOthersRadioButton);
            buttonGroup.add(installWithoutConflictsRadioButton);
        }
    }
}
