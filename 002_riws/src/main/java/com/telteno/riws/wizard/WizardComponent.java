package com.telteno.riws.wizard;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.shaded.common.awt.wizard.WizardDialog;
import com.telteno.riws.shaded.common.util.IniFile;

import java.util.Collection;

/**
 * Interface between a wizard and it's components.
 */

public abstract class WizardComponent {

    protected InstallationOperation installationOperation;

    protected WizardDialog wizardDialog;

    protected SettingsStorage settings;

    protected String productName;

    protected String installMode;

    /**
     * No state is set here; every field stays null until init is called.
     */
    protected WizardComponent() {
    };

    /**
     * This function is called first, before addPages function
     */
    public void init( final InstallationOperation installationOperation,
                      final WizardDialog wizardDialog, final String productName,
                      final String installationMode, final IniFile prodSettFile,
                      final IniFile header, IniFile defaultsFile) {

        // The wizard calls this before addPages, so subclasses may use these fields from addPages
        // onward.
        this.installationOperation = installationOperation;
        this.wizardDialog = wizardDialog;
        this.productName = productName;
        installMode = installationMode;
        // Each component gets its own SettingsStorage wrapping the shared INI objects, so writes
        // are visible to all.
        settings = new SettingsStorage( prodSettFile, header, defaultsFile);
    }

    /**
     * This function is called after init function and before initPages function
     * <p/>
     * Can be used to retrieve information about product components
     */

    public void setProductComponents( final Collection productComponents) {
        // Nothing to do in default implementation
    }

    /**
     * This function is called after setProductComponents
     */

    public abstract void addPages();

    /**
     * This function is called after addPages and before wizard starts
     */
    public abstract void initPages();

    /**
     * This function called when FINISH is pressed
     */
    public abstract Collection saveData() throws DataSavingException;

}
