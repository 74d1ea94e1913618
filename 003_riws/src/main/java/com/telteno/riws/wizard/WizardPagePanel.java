/*
 * Lays out one wizard page: an image column on the left, a help label along the top right, and a
 * control panel beneath it that page code fills through the public fields. The picture is loaded
 * from resources and is optional.
 */
package com.telteno.riws.wizard;

import com.telteno.riws.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.FPanel;
import com.telteno.riws.common.awt.MultiLineLabel;
import com.telteno.riws.common.util.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class WizardPagePanel extends FPanel {

    // Picture on the left side
    public final FPanel picturePanel;

    // Wizard controls can be placed in this panel
    public final FPanel controlPanel;

    // Multi line label for clear & simple instructions on the wizard pages.
    public final MultiLineLabel helpLabel;


    public WizardPagePanel() {
        super(new FGridBagLayout());

        picturePanel = new FPanel();
        controlPanel = new FPanel();
        helpLabel = new MultiLineLabel(0.35d, 0.5d);

        picturePanel.setLayout(new BorderLayout());
        // The picture column is anchored north-west and stretches only vertically, so its width
        // comes from its preferred size.
        add(picturePanel, FGridBagLayout.getSharedConstraints(0,0, 1,2, 0.0,1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.VERTICAL,
                        0,0,0,0, 0,0));
        
        // A missing image shows up as a NullPointerException, at the latest when its width is
        // read, and the page is then built without a preferred width for the picture panel.
        try {        
           ImageIcon wizImage = Resources.createIcon(WizardPagePanel.class, "images/wizard.jpg");

           JLabel picture = new JLabel(wizImage);
           picturePanel.add(picture, BorderLayout.NORTH);
  
           // Height 0 leaves the vertical size to the layout while the width follows the image.
           picturePanel.setPreferredSize(
                  new Dimension(wizImage.getIconWidth(), 0));
        }
        catch (NullPointerException n) { /* Just ignore picture */ }
        
        add(helpLabel, FGridBagLayout.getSharedConstraints(1,0, 2,1, 1.0,0.0, GridBagConstraints.NORTH,
                        GridBagConstraints.BOTH,
                        0,20,0,0, 0,0));
        add(controlPanel, FGridBagLayout.getSharedConstraints(1,1, 1,1, 1.0,1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        20,20,0,0, 0,0));
        // Controls that pages add to controlPanel are placed by this grid bag layout.
        controlPanel.setLayout(new FGridBagLayout());
    }
}
