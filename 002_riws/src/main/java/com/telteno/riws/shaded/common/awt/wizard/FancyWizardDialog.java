/*
 * Wizard dialog variant that wraps the standard dialog buttons in a footer strip and uses a title
 * bar that can show a product logo. dialogInit adds a Footer in grid row 1 and moves the inherited
 * button panel into the footer's content panel. createWindowTitleBar supplies the logo-capable
 * title bar that setProductLogo relies on.
 */
package com.telteno.riws.shaded.common.awt.wizard;

import com.telteno.riws.shaded.common.awt.Closable;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.Footer;
import com.telteno.riws.shaded.common.awt.titlebar.FancyWindowTitleBar;
import com.telteno.riws.shaded.common.awt.titlebar.WindowTitleBar;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Icon;

public class FancyWizardDialog extends WizardDialog
                               implements Closable, Wizard, ActionListener {

    //~ Construction -----------------------------------------------------------

    public FancyWizardDialog(
        final Component parent, final String wizardName
    ) {
        super(parent, wizardName);
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    protected void dialogInit() {
        super.dialogInit();

        final Footer footer = new Footer();
        // Row 1 has horizontal weight 1.0 and vertical weight 0.0, so the footer stretches across
        // the width but takes no spare height.
        add(footer,
            FGridBagLayout.getSharedConstraints(0, 1, 1, 1,
                                                1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER,
                                                FGridBagConstraints.Fill.GB_HORIZONTAL, 15, 0, 0, 0));

        // The button panel goes inside the footer rather than directly into the dialog, so the
        // buttons sit within the footer strip.
        footer.getContentPanel().add(
            getDialogButtonPanel(),
            FGridBagLayout.getSharedConstraints(0, 1, 1, 1,
                                                1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER,
                                                FGridBagConstraints.Fill.GB_HORIZONTAL, 5, 15, 8, 15));
    }

    @Override
    public WindowTitleBar createWindowTitleBar() {
        return new FancyWindowTitleBar(this);
    }

    public void setProductLogo(final Icon productLogo) {
        final WindowTitleBar wtb = getRootPane().getWindowTitleBar();
        // Only a FancyWindowTitleBar can take a logo. If the root pane holds any other title bar,
        // for example because a subclass overrides createWindowTitleBar, the call does nothing.
        if (wtb instanceof FancyWindowTitleBar) {
            ((FancyWindowTitleBar) wtb).setProductLogo(productLogo);
        }
    }
}
