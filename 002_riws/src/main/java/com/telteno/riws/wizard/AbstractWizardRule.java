package com.telteno.riws.wizard;

/**
 * This class simplifies the implementation of a new wizard rule.
 * Simply override the protected abstract <code>ruleDefinition()</code> method
 * and you are ready.
 */
public abstract class AbstractWizardRule implements WizardRule {

    protected String forPage;
    protected String nextPage;

    /**
     * Returns instance of AbstractWizardRule subclass.
     * @param forPage The name of the page for which the rule must be applied.
     * @param nextPage The name of the page to go to next if the rule is applied.
     * Specify null to go to the end of the wizard.
     */
    protected AbstractWizardRule(final String forPage, final String nextPage) {
        this.forPage = forPage;
        this.nextPage = nextPage;
    }

    /**
     * Checks whether the wizard rule is fulfilled or not.
     * Uses the specific <code>ruleDefinition()</code> method for this purpose.
     * @param currentPageName The name of the source page for the rule to be checked.
     * @return <code>false</code> if given page is not the page for which this rule is specified.
     * Otherwise, <code>ruleDefinition()</code> is called and its result is returned.
     */
    public boolean isFulfilled(String currentPageName){
        // Throws if the rule was built with a null forPage; currentPageName may be null.
        if(forPage.equals(currentPageName)){
            // Only the page this rule is bound to is evaluated; other pages never reach
            // ruleDefinition.
            return ruleDefinition();

        }
        return false;
    }

    /**
     * Gets the destination for this rule.
     * @param currentPageName The name of the source page for the rule to be checked.
     * @return The name of the page to go if the rule is fulfilled.
     * Will be disregarded if the rule is not fulfilled.
     */
    public String getNextPage(String currentPageName) {
        // Ignores the argument; a null result ends the wizard after the rule's page.
        return nextPage;
    }

    /**
     * The method specifies the rule logic.
     * @return <code>true</code> if rule is fulfilled, <code>false</code> otherwise.
     */
    protected abstract boolean ruleDefinition();

}
