/*
 * Shows one labelled text field for the communication directory path and exposes it to the wizard.
 * The constructor builds the panel once. getCommDir trims the text when read, while setCommDir and
 * clear write the field as given.
 */
package com.telteno.riws.wizard.fsfc;

import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * CommDirPage is the page where the user defines the communication directory location.
 */
final class CommDirPage extends WizardPage {
  private CommDirPanel panel;

  CommDirPage() {
    super(Resources.get(CommDirPage.class, "title"));

    panel = new CommDirPanel(this);
    panel.helpLabel.setText(Resources.get(CommDirPage.class, "help"));

    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  }

  /**
   * Empties the path field; final, so subclasses cannot change this reset.
   */
  public final void clear() {
    panel.commDirField.setText("");
  }

  public void setDefaultFocus() {
    panel.commDirField.requestFocus();
  }

  void setCommDir(String commDir) {
    panel.commDirField.setText(commDir);
  }

  /**
   * Returns the trimmed text, so a field holding only spaces gives "".
   */
  String getCommDir() {
    return panel.commDirField.getText().trim();
  }

  /** Inner class which is used to create control panel */
  private static class CommDirPanel extends WizardPagePanel {
    JLabel commDirLabel;
    JTextField commDirField;
    private final CommDirPage page;

    /**
     * Puts the label and field side by side in one row of dirPanel, with only the field given
     * horizontal weight, then adds dirPanel as the single cell of controlPanel.
     */
    CommDirPanel(CommDirPage page) {
      this.page = page;

      commDirLabel = new JLabel(Resources.get(CommDirPage.class, "commDirPathLabel"));
      commDirField = new JTextField();

      // Create directory panel
      FPanel dirPanel = new FPanel();

      dirPanel.setLayout(new FGridBagLayout());
      dirPanel.add(commDirLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, 0, 0, 0, 0, 0, 0));
      dirPanel.add(commDirField, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, 0, 5, 0, 0, 0, 0));

      // Add directory panel to control panel
      controlPanel.add(dirPanel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0, 18, 2, 0, 0, 0, 0, 0, 0));
    }
  }
}
