/*
 * Adds the port-number component to the wizard. It creates this component's pages, combines them
 * with the shared page set, hands the result to the dialog and a sequencer, loads the stored port
 * into its page, and writes the port back on save. The calls must come in order: init builds the
 * shared page set, addPages creates portNumberPage, and only then can initPages and saveData use
 * both fields without hitting null.
 */
package com.telteno.riws.wizard.fspmp;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.shaded.common.awt.wizard.WizardDialog;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.wizard.WizardComponent;
import com.telteno.riws.wizard.pages.FsmaPagesSet;
import com.telteno.riws.wizard.pages.WelcomePage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class FspmpWizard extends WizardComponent {
    
    private FsmaPagesSet fsmaPagesSet;
    
    private PortNumberPage portNumberPage;
    
    public void init(
                InstallationOperation installationOperation,
                WizardDialog wDialog,
                String productName,
                String installationMode,
                IniFile iProdSettFile,
                IniFile iHeader,
                IniFile iDefaultsFile) {
        
        super.init(
                installationOperation,
                wDialog,
                productName,
                installationMode,
                iProdSettFile,
                iHeader,
                iDefaultsFile);
        
        fsmaPagesSet = new FsmaPagesSet(installationOperation, installationMode, settings);
    }
    
    public void addPages() {
        WelcomePage welcomePage = new WelcomePage(productName);
                 
        portNumberPage = new PortNumberPage();
        
        // A single map holds this component's pages and the shared ones. The same instance goes to
        // the dialog and to the sequencer, so both resolve the same page names.
        Map<String, WizardPage> wizardPages = new HashMap<>(16);

        wizardPages.put("WelcomePage", welcomePage);
        wizardPages.put(PortNumberPage.PAGE_NAME, portNumberPage);
        
        // The shared pages are added into the same map before it is handed on.
        fsmaPagesSet.addPages(wizardPages);
        wizardDialog.addPages(wizardPages);

        wizardDialog.setPagesSequencer(new FspmpPagesSequencer(wizardPages));
    }
    
    public void initPages() {
        // A missing or empty stored port falls back to "80".
        String port = settings.getValue("FSPMP_I.DLL", "PortNumber");
        if (StringUtils.isNullOrEmpty(port)) {
            port = "80";
        }        
        portNumberPage.setPort(port);

        fsmaPagesSet.initPages();
    }
    
    public Collection saveData() {
        // The component is marked installed before its port is written. The returned collection
        // comes entirely from the shared page set.
        settings.saveComponentAsInstalled("FSPMP_I.DLL", installMode);
        
        settings.setValue("FSPMP_I.DLL", "PortNumber", portNumberPage.getPort());
        
        return fsmaPagesSet.saveData();
    }
}
