/*
 * Shows a one-page hot fix wizard whose only page is a RebootPage filled from the caller's default
 * reboot options. The constructor fills the page before registering it. It then installs a
 * sequencer that never moves, so the dialog stays on that page. getSelectedRebootOptions then
 * exposes the page's current choices as a RebootOptions object.
 */
package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.awt.wizard.FancyWizardDialog;
import com.telteno.riws.shaded.common.awt.wizard.PagesSequencer;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.RebootOptions;

import java.awt.Frame;
import java.util.Collections;

/**
 * A wizard for installing hot fix packages.
 */
public final class HotfixWizard extends FancyWizardDialog {

    /**
     * Page for choosing reboot method after hot fix installation.
     */
    private RebootPage rebootPage;

    /**
     * defaultRebootOptions is dereferenced in initPage, so a null argument throws
     * NullPointerException.
     */
    public HotfixWizard(final Frame parentWindow, final RebootOptions defaultRebootOptions) {
        super(parentWindow, "");
        initPage(defaultRebootOptions);
        setProductLogo(ResourceUtils.getResourceIcon("hotfix-package.png"));
    }

    /**
     * The page is filled before it is added, so the wizard first shows the caller's defaults.
     * setSelectedAction clicks the matching radio button, so the page's enabling logic runs as
     * well.
     */
    private void initPage(final RebootOptions defaultRebootOptions) {
        rebootPage = new RebootPage();
        rebootPage.setSelectedAction(defaultRebootOptions.getAction());
        rebootPage.setRebootWithoutAskingSelected(defaultRebootOptions.isForcedReboot());
        rebootPage.setRebootTime(defaultRebootOptions.getRebootTime());
        rebootPage.setRebootMessage(defaultRebootOptions.getMessage());

        addPages(Collections.singletonMap(RebootPage.PAGE_NAME, rebootPage));
        // A fixed one-page sequence: there is no next or previous page, and the last page counts
        // as reached from the start.
        setPagesSequencer(new PagesSequencer() {
            public WizardPage getCurrentPage() {
                return rebootPage;
            }

            public boolean hasNextPage() {
                return false;
            }

            public boolean hasPrevPage() {
                return false;
            }

            public boolean isLastPageReached() {
                return true;
            }

            public WizardPage nextPage() {
                return null;
            }

            public WizardPage prevPage() {
                return null;
            }
        });
    }

    /**
     * Each getter reads the page when it is called, so the returned object follows later edits
     * rather than holding a snapshot. Reading it after the user finishes gives the final values.
     */
    public RebootOptions getSelectedRebootOptions() {
        return new RebootOptions() {

            @Override
            public Action getAction() {
                return rebootPage.getSelectedAction();
            }

            @Override
            public String getMessage() {
                return rebootPage.getRebootMessage();
            }

            @Override
            public boolean isForcedReboot() {
                return rebootPage.isRebootWithoutAskingIsSelected();
            }

            @Override
            public int getRebootTime() {
                return rebootPage.getRebootTime();
            }
        };
    }
}
