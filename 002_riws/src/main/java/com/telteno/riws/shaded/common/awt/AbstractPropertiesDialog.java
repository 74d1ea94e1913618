package com.telteno.riws.shaded.common.awt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This abstract class extends {@link com.telteno.riws.shaded.common.awt.PlainDialog} class by adding
 * a button panel at the bottom of the dialog containing "ok" and "cancel" buttons which can't be hidden.
 */
public abstract class AbstractPropertiesDialog extends PlainDialog {

    private FPanel additionalButtonsUpperPanel;
    private FPanel additionalButtonsLowerPanel;
    private FButton okButton;
    private FButton cancelButton;
    private boolean ok;
    private ActionListener okActionListener;

    private boolean readOnly = false;


    /**
     * Creates a dialog with the specified name, owner component and title.
     * @param name the dialog name
     * @param owner the owner component
     * @param title the dialog title
     */
    public AbstractPropertiesDialog(String name, Component owner, String title) {
        super(name, owner, title, false);
    }

    /**
     * The left panels get weightx 1.0, so they take up the spare width and keep OK and Cancel at
     * the right edge.
     */
    protected void dialogInit() {
        super.dialogInit();

        /*
         * The dialog button panel holds:
         * - two panels for additional buttons on the left (rows 0 and 1)
         * - ok and cancel buttons on the right, starting at column 1
         */
        additionalButtonsUpperPanel = new FPanel(new FGridBagLayout());
        additionalButtonsLowerPanel = new FPanel(new FGridBagLayout());
        additionalButtonsUpperPanel.setOpaque(false);
        additionalButtonsLowerPanel.setOpaque(false);
        okButton = new FButton(CommonStrings.OK, "ok");
        cancelButton = new FButton(CommonStrings.CANCEL, "cancel");

        getDialogButtonPanel().add(additionalButtonsUpperPanel,
                FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0.0,
                        FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));

        getDialogButtonPanel().add(additionalButtonsLowerPanel,
                FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0.0,
                        FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));

        getDialogButtonPanel().add(okButton, FGridBagLayout.getSharedConstraints(1, 1, 1, 2, 0.0, 0.0,
                FGridBagConstraints.Anchor.GB_EAST, FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

        getDialogButtonPanel().add(cancelButton, FGridBagLayout.getSharedConstraints(2, 1, 1, 2, 0.0, 0.0,
                FGridBagConstraints.Anchor.GB_EAST, FGridBagConstraints.Fill.GB_NONE, 0, 8, 0, 0));

        // Closing the window counts as Cancel, so isOk stays false.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        okActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        };
        okButton.addActionListener(okActionListener);

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
    }

    /**
     * Disposes the dialog and sets {@link #isOk} property to true.
     */
    protected void ok() {
        // The flag is set before dispose, so it already reads true once the dialog has closed.
        ok = true;
        dispose();
    }

    /**
     * Disposes the dialog.
     */
    protected void cancel() {
        dispose();
    }


    public void show() {
        // Reset on every show, so a reused dialog does not report an earlier OK.
        ok = false;

        // A non-resizable dialog is packed to its preferred size each time it is shown.
        if (!isResizable()) {
            pack();
        }

        // Falls back to Cancel when OK is hidden, so Enter never triggers an invisible button.
        setDefaultButton(okButton.isVisible() ? okButton : cancelButton);

        super.show();
    }

    /**
     * Returns <code>true</code> if and only if the dialog was closed
     * by pressing the OK button.
     *
     * @return <code>true</code> if the dialog was closed by pressing the
     *         OK button
     */
    public final boolean isOk() {
        return ok;
    }
}
