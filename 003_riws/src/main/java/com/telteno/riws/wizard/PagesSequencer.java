/*
 * Navigates wizard pages: current page, stepping forward or back, and whether more remain.
 */
package com.telteno.riws.wizard;

import com.telteno.riws.common.awt.WizardPage;

public interface PagesSequencer {
    WizardPage getCurrentPage();

    WizardPage nextPage();

    WizardPage prevPage();

    boolean hasNextPage();

    boolean hasPrevPage();

    boolean isLastPageReached();
}
