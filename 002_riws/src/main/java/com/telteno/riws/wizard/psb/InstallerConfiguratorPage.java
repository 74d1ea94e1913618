/*
 * Builds the single wizard page that hosts an editor component supplied from outside. The page's
 * constructor creates a nested panel, gives it help text from the resource strings and places it
 * in the page's centre. setEditorComponent then forwards the editor into that panel's control
 * area, so it must be called after construction, once the editor exists.
 */
package com.telteno.riws.wizard.psb;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public final class InstallerConfiguratorPage
                                      extends WizardPage {


  /**
   * This key is used both in the wizard's page map and in the page sequence, and comes from the
   * class's simple name.
   */
  public static final String    PAGE_NAME = InstallerConfiguratorPage.class.getSimpleName();

  private final InstallerConfiguratorPanel       panel;


  /*
   * constructors:
   */
  public InstallerConfiguratorPage() {
    super(PAGE_NAME, ResourceUtils.getResourceString("title"));
    this.panel  = new InstallerConfiguratorPanel();
    panel.setHelp(ResourceUtils.getResourceString("help"));
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
  } /* constructor InstallerConfiguratorPage */

  public void setEditorComponent(final JComponent editorComponent) {
    this.panel.setEditorComponent(editorComponent);
  } /* method setEditorComponent */


  /*
   * panel hosting the installer arguments editor:
   */
  private static final class InstallerConfiguratorPanel
                                              extends WizardPagePanel {

  
    public void setEditorComponent(final JComponent editorComponent) {
      // Puts the editor at grid cell (0,0) with weights 1.0 and fill both, so it takes all spare
      // space in the control panel, anchored to the top, with no insets or padding.
      this.controlPanel.add(editorComponent,
                            FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 1.0,   /* gx, gy, gw, gh, wx, wy */
                                                                FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH,        /* anchor, fill */
                                                                0, 0, 0, 0, 0, 0));             /* at.t, at.l, at.b, at.r, ipadx, ipady */
    } /* method setEditorComponent */

  
  } /* class InstallerConfiguratorPanel */

} /* class InstallerConfiguratorPage */
