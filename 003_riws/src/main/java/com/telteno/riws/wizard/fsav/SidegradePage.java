/*
 * Builds a wizard page with two radio buttons for what to do when conflicting products are found,
 * and maps the chosen button to and from two int codes. The constructor builds the panel and sets
 * the title and help text from resources. The getter and setter then read or write the selection
 * through the panel's button fields. A button group keeps the two choices mutually exclusive.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.FRadioButton;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;

/**
 * SidegradePage is the page where the user defines what needs to be done when other versions
 * of products that conflict with the antivirus client are found.
 */

final class SidegradePage extends WizardPage {
  /**
   * Created once in the constructor; holds the two buttons that the getter and setter work on.
   */
  private SidegradePagePanel panel;

  /**
   * Code returned when the uninstall-others button is selected.
   */
  static final int UNINSTALL_OTHERS = 0;

  static final int INSTALL_WITHOUT_CONFLICTS = 1;

  SidegradePage() {
    super(Resources.get(SidegradePage.class, "title"));

    panel = new SidegradePagePanel(this);
    panel.helpLabel.setText(Resources.get(SidegradePage.class, "help"));

    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Returns UNINSTALL_OTHERS only when that button is selected; every other state maps to
   * INSTALL_WITHOUT_CONFLICTS.
   */
  int getConflictActionType() {
    if (panel.uninstallOthersRadioButton.isSelected()) {
      return UNINSTALL_OTHERS;
    }
    return INSTALL_WITHOUT_CONFLICTS;
  }

  /**
   * Any value other than UNINSTALL_OTHERS, for example 5, selects the install-without-conflicts
   * button, and the button group clears the other one.
   */
  void setConflictActionType(int type) {
    switch (type) {
    case UNINSTALL_OTHERS:
      panel.uninstallOthersRadioButton.setSelected(true);
      break;
    default:
      panel.installWithoutConflictsRadioButton.setSelected(true);
      break;
    }
  }


  /** Inner class which is used to create control panel */
  private static class SidegradePagePanel extends WizardPagePanel {
    FRadioButton uninstallOthersRadioButton;
    FRadioButton installWithoutConflictsRadioButton;
    private final SidegradePage page;

    SidegradePagePanel(SidegradePage page) {
      this.page = page;

      uninstallOthersRadioButton = new FRadioButton(Resources.get(SidegradePage.class, "uninstallOthersRadioButton"));
      installWithoutConflictsRadioButton = new FRadioButton(Resources.get(SidegradePage.class, "installWithoutConflictsRadioButton"));

      controlPanel.add(uninstallOthersRadioButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0.0, 18, 0, 0, 0, 0, 0, 0, 0));
      controlPanel.add(installWithoutConflictsRadioButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 1.0, 18, 0, 5, 0, 0, 0, 0, 0));

      // Selected at construction, so the page starts with the uninstall choice.
      uninstallOthersRadioButton.setSelected(true);

      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(uninstallOthersRadioButton);
      buttonGroup.add(installWithoutConflictsRadioButton);
    }

  }
}
