package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.awt.wizard.PagesSequencer;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * This class serves as a parent class for every wizard sequencer.
 * Sequencer uses <code>WizardRule</code> to choose next page to which wizard must go.
 */
public abstract class WizardPagesSequencer implements PagesSequencer {

	protected Map wizardPages;

	private WizardPage curPage;

	/**
	 * Rules are tried in list order and the first fulfilled one wins, so subclass rules precede
	 * the default rule.
	 */
	private List rules = new ArrayList( 10);
	
	private Stack pagesHistory = new Stack();


    /**
     * Initializes sequencer.
     * Rules returned by <code>getRules()</code> are checked first; if none of them
     * applies, the pages follow the order returned by <code>createPagesSequence()</code>.
     * Pages missing from <code>wizardPages</code> are skipped.
     * @param wizardPages The Map of <code>WizardPage</code> objects
     */
	public WizardPagesSequencer( Map wizardPages) {
		this.wizardPages = wizardPages;
        // getRules is called from this constructor, before subclass fields are initialised; it
        // must not rely on them.
        rules.addAll( getRules());
        String[] pagesSequence = createPagesSequence();
        // Added last so it is consulted only when no subclass rule applies.
        addDefaultRule( pagesSequence);
        // Skips names absent from the map; if none are present curPage stays null and getNextPage
        // throws.
        setFirstPage( pagesSequence);
    }


    /**
     * Pages sequence generator.
     * @return The array of page names.
     */

    protected abstract String[] createPagesSequence();


    /**
     * Wizard rules generator.
     * @return The list of objects which implement WizardRule interface.
     */

    protected abstract List getRules();


    /**
     * Adds simple default page sequence rule.
     * @param pagesSequence
     */

    private void addDefaultRule( final String[] pagesSequence) {
        rules.add( new WizardRule() {
            public boolean isFulfilled( String currentPageName) {
                for ( int i=0; i<pagesSequence.length; i++) {
                    // Throws if a sequence entry is null.
                    if ( currentPageName.equals( pagesSequence[i])) {
                        return true;
                    }
                }
                return false;
            }
            public String getNextPage( String currentPageName) {
                for ( int i=0; i<pagesSequence.length; i++) {
                    if ( currentPageName.equals( pagesSequence[i])) {
                        // The last page in the sequence has no successor, so null is returned and
                        // the wizard ends.
                        if ( i < pagesSequence.length - 1) {
                            return pagesSequence[i+1]; // next
                        } else {
                            break;
                        }
                    }
                }
                return null;
            }
        });
    }


    /**
     * Sets the first page to be displayed by wizard.
     * @param pagesSequence
     */

    private void setFirstPage( final String[] pagesSequence) {
        for ( int i=0; i<pagesSequence.length; i++) {
            final String pageName = pagesSequence[i];
            if ( wizardPages.containsKey( pageName)) {
                this.curPage = (WizardPage) wizardPages.get( pageName);
                break;
            }
        }
    }

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.wizard.PagesSequencer#getCurrentPage()
	 */
	public WizardPage getCurrentPage() {
		return curPage;
	}

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.wizard.PagesSequencer#nextPage()
	 */
	public WizardPage nextPage() {

		WizardPage nextPage = getNextPage();

		if(nextPage != null){
			// History is pushed only on a successful move, so back always returns to a page
			// actually shown.
			pagesHistory.push(curPage);
			curPage = nextPage;
		}

		return nextPage;
	}

	private WizardPage getNextPage(){

		String curPage = getCurrentPage().getPageName();
		// Names without a page in the map are skipped by asking the rules again from that name; a
		// rule cycle among absent pages would loop forever.
		for(String nextPageName = getNextPageName(curPage); nextPageName != null; nextPageName = getNextPageName( nextPageName)){

			if(wizardPages.containsKey(nextPageName)){
				return (WizardPage) wizardPages.get(nextPageName);
			}
		}

		return null;
	}

	private String getNextPageName(String currentPageName){

		WizardRule rule = findAppropriateRule( currentPageName);

		if(rule != null){
			return rule.getNextPage( currentPageName);
		}

		return null;
	}

	private WizardRule findAppropriateRule(String currentPageName){

		// Rules are checked in list order; the first fulfilled rule decides even if it returns
		// null.
		for(Iterator i = rules.iterator(); i.hasNext();){

			WizardRule rule = (WizardRule)i.next();
			if(rule.isFulfilled( currentPageName) ){
				return rule;
			}
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.wizard.PagesSequencer#prevPage()
	 */
	public WizardPage prevPage() {

		if( !pagesHistory.empty() ){
			// The popped page becomes current; going forward again recomputes the next page from
			// the rules.
			curPage = (WizardPage)pagesHistory.pop();
			return curPage;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.wizard.PagesSequencer#hasNextPage()
	 */
	public boolean hasNextPage() {

		// Recomputes the route each call, so answers follow the current state that rules evaluate.
		return getNextPage() != null;
	}

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.wizard.PagesSequencer#hasPrevPage()
	 */
	public boolean hasPrevPage() {
		return !pagesHistory.empty();
	}
	
	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.wizard.PagesSequencer#isLastPageReached()
	 */
	public boolean isLastPageReached() {
		return getNextPage() == null;
	}

	protected WizardPage getWizardPage( final String pageName) throws NoSuchPageException{

		if( !wizardPages.containsKey( pageName) ){
			// The exception carries no message or data.
			throw new NoSuchPageException();
		}

		return (WizardPage)wizardPages.get( pageName);
	}

}
