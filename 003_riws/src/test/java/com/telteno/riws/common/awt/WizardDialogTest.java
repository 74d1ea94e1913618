/*
 * Checks that a page removed before the wizard starts is skipped both ways: from the first page,
 * next goes to the last, and back returns to the first.
 */
package com.telteno.riws.common.awt;

import static com.telteno.riws.wizard.WizardDriver.onEdt;
import static com.telteno.riws.wizard.WizardDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.EventQueue;
import java.awt.Frame;

import org.junit.jupiter.api.Test;

class WizardDialogTest {

    @Test
    void nextAndBackSkipARemovedPage() throws Exception {
        WizardPage first = new WizardPage();
        WizardPage removed = new WizardPage();
        WizardPage last = new WizardPage();
        // The dialog is built and started on the event dispatch thread; waitFor then finds the
        // open dialog so the test can step it there as well.
        EventQueue.invokeLater(() -> {
            WizardDialog wizard = new WizardDialog(new Frame(), "Wizard");
            wizard.addPage(first, "first");
            wizard.addPage(removed, "removed");
            wizard.addPage(last, "last");
            wizard.removePage(removed);
            wizard.start();
        });
        WizardDialog wizard = waitFor(WizardDialog.class);

        assertSame(last, onEdt(() -> { wizard.next(); return wizard.getCurrentPage(); }));
        assertSame(first, onEdt(() -> { wizard.back(); return wizard.getCurrentPage(); }));
        onEdt(() -> { wizard.dispose(); return null; });
    }
}
