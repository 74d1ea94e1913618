/*
 * Wizard page showing a help text and one check box, whose state the rest of the wizard reads and
 * sets through the two package-private accessors.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;

final class FSAVConflictPage extends WizardPage {

  private FSAVConflictPanel panel = new FSAVConflictPanel(FSAVConflictPage.this);

  FSAVConflictPage() {
    super(Resources.get(FSAVConflictPage.class, "title"));
    panel.helpLabel.setText(Resources.get(FSAVConflictPage.class, "help"));
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Reads the check box directly, so the result is whatever the user last left or
   * setDeleteCheckBoxSelected last set.
   */
  boolean isDeleteCheckBoxSelected() {
    return panel.deleteFSAVCheckBox.isSelected();
  }

  void setDeleteCheckBoxSelected(boolean b) {
    panel.deleteFSAVCheckBox.setSelected(b);
  }

  private static class FSAVConflictPanel extends WizardPagePanel {

    private final FSAVConflictPage page;

    JCheckBox deleteFSAVCheckBox;

    FSAVConflictPanel(FSAVConflictPage page) {
      this.page = page;

      deleteFSAVCheckBox = new JCheckBox(Resources.get(FSAVConflictPage.class, "deleteFSAVCheckBox"));
      // The check box is anchored top-left and stretched horizontally across the panel's grid.
      controlPanel.add(deleteFSAVCheckBox, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0)
      );
    }
  }
}
