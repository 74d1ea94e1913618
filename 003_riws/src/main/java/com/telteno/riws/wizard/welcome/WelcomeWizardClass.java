/*
 * Registers the welcome and key code pages with the wizard, loads a stored key into the key page,
 * and writes the entered key back. addPages must run before initPages and saveData, since it
 * creates the pages they use.
 */
package com.telteno.riws.wizard.welcome;

import com.telteno.riws.RiwsConstants;
import com.telteno.riws.common.awt.WizardDialog;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.wizard.WizardComponent;

import java.util.Collection;

/** This class implements functionality for welcome page in any wizard */
public final class WelcomeWizardClass extends WizardComponent implements RiwsConstants {
    private WelcomePage welcomePage = null;

    private CDKeyPage cdKeyPage = null;

    private String packageID = null;

    public WelcomeWizardClass(WizardDialog wDialog, String installationMode, IniFile iProdSettFile,
            IniFile iHeader, IniFile iDefaultsFile) {

        super(wDialog, installationMode, iProdSettFile, iHeader, iDefaultsFile);

    }

    public String getFirstPageName() {

        // Must match the name the welcome page is registered under in addPages.
        return "WelcomePage";
    }

    /**
     * @param firstPageFromNextComponent - first page of the next wizard
     *        component; not used here.
     */
    public void addPages(String firstPageFromNextComponent) {

        welcomePage = new WelcomePage();

        cdKeyPage = new CDKeyPage();

        riWizard.addPage(welcomePage, "WelcomePage");

        riWizard.addPage(cdKeyPage, "CDKeyPage");

    }

    public void initPages() {

        packageID = prodSett.getString("F-Secure common", "packageID");

        // Without a packageID nothing is loaded, and the key page keeps its current contents.
        if (packageID != null) {

            // The per-package entry in defaults, cd-key.<packageID>, wins over the general cd-key
            // entry in the product settings.
            String cdKey = defaults.getString("F-Secure common", "cd-key." + packageID);

            if (cdKey == null)

                cdKey = prodSett.getString("F-Secure common", "cd-key");

            // With no stored key in either place, the boxes are emptied.
            if (cdKey != null)

                cdKeyPage.setKey(cdKey);
            else
                cdKeyPage.clear();

        }

    }

    // saves the entered CD key to the product settings and the defaults
    public java.util.Collection saveData() {

        String cdKey = cdKeyPage.getKey();

        prodSett.setString("F-Secure common", "cd-key", cdKey);

        defaults.setString("F-Secure common", "cd-key." + packageID, cdKey);

        return null;

    }

}
