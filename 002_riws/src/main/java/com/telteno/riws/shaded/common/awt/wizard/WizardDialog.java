/*
 * Dialog host for a WizardDialogPanel. It builds the panel around its own button panel, forwards
 * wizard operations to it, and turns the panel's numbered ActionEvents into closing, finishing,
 * heading updates and help. The usual sequence is setPagesSequencer and addPages, then start,
 * which shows the dialog. isFinished then reports the panel's finished flag, which finish sets
 * true and cancel sets false.
 */
package com.telteno.riws.shaded.common.awt.wizard;

import com.telteno.riws.shaded.common.awt.Closable;
import com.telteno.riws.shaded.common.awt.FOptionPane;
import com.telteno.riws.shaded.common.awt.PlainDialog;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Map;

import javax.swing.JOptionPane;

public class WizardDialog extends PlainDialog implements Closable, Wizard, ActionListener {
    //~ Construction -----------------------------------------------------------

    public WizardDialog(final Component parent, final String title) {
        // A null finish label with char 0 selects the default Finish text and mnemonic; false
        // leaves out the Help button.
        this(parent, title, null, (char) 0, false);
    }

    private WizardDialog(Component parent, String title,
                         String finishLabel, char finishMnemonic, boolean showHelp) {
        super("wizard", parent, title);

        // The panel adds its Cancel, Back, Next and Finish buttons into this dialog's button
        // panel.
        wizardDialogPanel = new WizardDialogPanel(title, this, getDialogButtonPanel(),
                                                  finishLabel, finishMnemonic, showHelp);

        wizardDialogPanel.addActionListener(this);
        // Default focus is recomputed every time the dialog is shown, not only once at
        // construction.
        addComponentListener(new ComponentAdapter() {
                                 public void componentShown(ComponentEvent e) {
                                     WizardDialog.this.setDefaultFocus();
                                 }
                             });
        insertContent(null, this.wizardDialogPanel);
        UiUtils.setMinimumWizardSize(this);
        pack();
    }

    //~ Methods ----------------------------------------------------------------

    public String getWizardName() {
        return wizardDialogPanel.getWizardName();
    }

    public FOptionPane getOptionPane() {
        return wizardDialogPanel.getOptionPane();
    }

    public void actionPerformed(final ActionEvent event) {
        // Only events from the owned panel count, and the ID says what happened: 0 Cancel (routed
        // to the inherited requestClosing), 1 Finish, 2 page change carrying the new subtitle as
        // the action command, 3 Help. Any other ID is ignored.
        if (event.getSource() == wizardDialogPanel) {
            switch (event.getID()) {
                case 0:
                    requestClosing();
                    break;

                case 1:
                    finish();
                    break;

                case 2:
                    setHeading(event.getActionCommand());
                    break;

                case 3:
                    help();
                    break;

                default:
                    break;
            }
        }
    }

    private void help() {
        // The current page is null before start, so Help does nothing then.
        WizardPage currentPage = wizardDialogPanel.getCurrentPage();
        if (currentPage != null) {
            currentPage.help();
        }
    }

    public void setPagesSequencer(PagesSequencer ps) {
        wizardDialogPanel.setPagesSequencer(ps);
    }

    public void addPages(final Map<String, WizardPage> pages) {
        wizardDialogPanel.addPages(pages);
    }

    /**
     * The panel throws IllegalStateException when no pages were added. With packFlag false the
     * dialog keeps its current size.
     */
    public void start(boolean packFlag) {
        wizardDialogPanel.start();
        if (packFlag)
            pack();
        show();
    }

    public void start() {
        start(true);
    }

    @Override
    public final void show() {
        super.show();
    }

    public boolean isFinished() {
        return wizardDialogPanel.finished;
    }

    public void setDefaultFocus() {
        wizardDialogPanel.setDefaultFocus();
    }

    public final boolean next() {
        return wizardDialogPanel.next();
    }

    public final void defaultAction() {
        wizardDialogPanel.defaultAction();
    }

    public final void updateState() {
        wizardDialogPanel.updateState();
    }

    /**
     * Closes without asking for confirmation and records the wizard as not finished.
     */
    public void cancel() {
        wizardDialogPanel.finished = false;
        dispose();
    }



    /**
     * Short-circuit: while the current page disables Cancel, closing is refused without a prompt.
     * Otherwise a confirmation naming the wizard is shown, and only OK allows closing.
     */
    public final boolean canClose() {
        return wizardDialogPanel.canClose() &&
          getOptionPane().askConfirmation(ResourceUtils.getResourceString("confirmationMessage", getWizardName())) ==
            JOptionPane.OK_OPTION;
    }

    /**
     * Reached through panel event ID 1 once the current page has accepted finishing. The flag is
     * set before disposal, so isFinished is true afterwards.
     */
    public void finish() {
        wizardDialogPanel.finished = true;
        dispose();
    }

    //~ Instance Fields --------------------------------------------------------

    private WizardDialogPanel wizardDialogPanel = null;
}
