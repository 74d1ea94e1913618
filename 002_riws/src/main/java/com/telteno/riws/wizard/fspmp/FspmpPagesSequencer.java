/*
 * Defines the page order for this wizard and one rule that makes a page depend on an earlier
 * selection. The base sequencer receives the shared page map. createPagesSequence lists page names
 * in display order, with the welcome page under a literal key. getRules supplies the condition
 * linking the installation type page to the port number page.
 */
package com.telteno.riws.wizard.fspmp;

import com.telteno.riws.wizard.AbstractWizardRule;
import com.telteno.riws.wizard.NoSuchPageException;
import com.telteno.riws.wizard.WizardPagesSequencer;
import com.telteno.riws.wizard.pages.CustomHostPropertiesPage;
import com.telteno.riws.wizard.pages.InstallationTypePage;
import com.telteno.riws.wizard.pages.LanguagePage;
import com.telteno.riws.wizard.pages.RebootPage;
import com.telteno.riws.wizard.pages.ServerPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FspmpPagesSequencer extends WizardPagesSequencer {
    
    FspmpPagesSequencer(Map wizardPages) {
        super(wizardPages);
    }
    
    protected List getRules() {
        List rules = new ArrayList(2);
        
        // the port number page is shown only for the installation type 1
        rules.add(new AbstractWizardRule(InstallationTypePage.PAGE_NAME, PortNumberPage.PAGE_NAME) {
            
            protected boolean ruleDefinition() {
                // If the installation type page is missing from the map, the rule yields false
                // instead of propagating the exception.
                try {
                    // The page is looked up by name each time the rule is evaluated, so the
                    // current selection is read, not one captured earlier.
                    InstallationTypePage page = (InstallationTypePage) FspmpPagesSequencer.this.getWizardPage(InstallationTypePage.PAGE_NAME);

                    return page.getSelectedType() == 1;
                } 
                catch (NoSuchPageException ex) { return false; }
            } 
        });
        
        return rules;
    }
    
    protected String[] createPagesSequence() {
        // The literal "WelcomePage" must match the key FspmpWizard uses when it puts the welcome
        // page into the map.
        return new String[] {
            "WelcomePage",
            LanguagePage.PAGE_NAME,
            InstallationTypePage.PAGE_NAME,
            ServerPage.PAGE_NAME,
            CustomHostPropertiesPage.PAGE_NAME,
            PortNumberPage.PAGE_NAME,
            RebootPage.PAGE_NAME
        };
    }        
}
