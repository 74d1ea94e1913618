package com.telteno.riws.common.awt;

import java.awt.Window;

/**
 * An interface for a wizard window.
 */
public interface Wizard {

    /**
     * A wizard modal dialog window.
     */
    public Window getWindow();
    
    /**
     * Adds a wizard page with a symbolic name.
     * 
     * @param page a wizard page
     * @param name a symbolic name.
     */
    public void addPage(WizardPage page, String name);
    
     /**
     * Removes a wizard page.
     *
     * @param page a wizard page.
     */
    public void removePage(WizardPage page);
    
    /**
     * Returns the current page.
     * @return the current page.
     */
    public WizardPage getCurrentPage();
    
    /**
     * Returns the wizard page using the symbolic name.
     * @param pageName the symbolic page name.
     * @return the wizard page. 
     */
    public WizardPage getWizardPage(String pageName);
    
    /**
     * Returns true if the current page is last.
     * @return true if the current page is last.
     */
    public boolean isLastPage();
    
    /**
     * Returns the first wizard page.
     * @return the first wizard page.
     */
    public WizardPage getFirstPage();
    
    /**
     * Sets the next wizard page.
     * 
     * @param page the current page name.
     * @param nextPage the next page name.
     */
    public void setNextPageName(String page, String nextPage);
    
    /**
     * Sets the previous wizard page.
     * @param page the current page name.
     * @param lastPage the previous page name.
     */
    public void setPrevPageName (String page, String lastPage);
    
    /**
     * Sets a default component focus on the current page.
     */
    public void setDefaultFocus();
    
    /**
     * Shows the next page.
     */
    public boolean next();
    
    /**
     * Shows the previous page.
     */
    public boolean back();
    
    /**
     * Closes the window.
     */
    public void cancel();
    
    /**
     * Starts the wizard modal window.
     */
    public void start();
    
    /**
     * Finishes the wizard modal window.
     */
    public void finish();
    
    /**
     * Returns true if the wizard is finished.
     * @return true if the wizard is finished.
     */
    public boolean isFinished();

    /**
     * Performs the current page default actions on the window.
     */
    public void defaultAction ();

    /**
     * Updates the current state of the page.
     */
    public void updateState();
    
    /**
     * Returns the summary information about the wizard.
     * @return the summary information about the wizard.
     */
    public String getSummaryInformation();
    
    /**
     * Clears a wizard pages map and its pages.
     */
    public void clear ();
} /* Wizard */
