/*
 * Decides the order of wizard pages: it reports the current page, steps forward or back, and tells
 * whether a step or finishing is possible.
 */
package com.telteno.riws.shaded.common.awt.wizard;

public interface PagesSequencer {
    public WizardPage getCurrentPage();

    public WizardPage nextPage();

    public WizardPage prevPage();

    public boolean hasNextPage();

    public boolean hasPrevPage();

    public boolean isLastPageReached();
}
