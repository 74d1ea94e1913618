package com.telteno.riws.wizard;

/**
 * The interface to implement to define transitions in
 * WizardPagesSequencer. 
 */
public interface WizardRule {

	/**
	 * The first rule fulfilled for a page determines its next page.
	 */
	public abstract boolean isFulfilled(String currentPageName);

	public abstract String getNextPage(String currentPageName);

}
