package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.HelpText;

/**
 *  Extends basic wizard page panel with additional things
 */
public class WizardPagePanel extends FPanel {

    public final HelpText helpLabel = new HelpText();

    protected final FPanel controlPanel = new FPanel();
    
    public WizardPagePanel() {
        // Grid row 0 holds the help text and row 1 the controls.
        super( new FGridBagLayout());

        // The uppper part of the panel will be used by a page information text.
        add( helpLabel,
            FGridBagLayout.getSharedConstraints(
                1, 0, 1, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_NORTHWEST, 
                FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0) );
        
        // The bottom part of the panel should be used for controls.
        add( controlPanel,
            FGridBagLayout.getSharedConstraints(
                1, 1, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_CENTER, 
                FGridBagConstraints.Fill.GB_BOTH, 16, 32, 0, 32) );
        // Subclasses add controls into controlPanel using grid-bag constraints.
        controlPanel.setLayout( new FGridBagLayout());
    }
    
    /**
    * Sets help text.
    */
    public void setHelp( final String text) {
        // Replaces the help text shown in the upper part of the page.
        helpLabel.setText( text);
    }
    
}
