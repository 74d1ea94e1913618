package com.telteno.riws.wizard;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.shaded.common.awt.FOptionPane;
import com.telteno.riws.shaded.common.awt.wizard.FancyWizardDialog;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Component;
import java.awt.Frame;
import java.util.Collection;

import javax.swing.JOptionPane;

/**
 * This class serves as a wizard dialog container for the RemoteInstallation.
 */
public final class RemoteInstallationWizard extends FancyWizardDialog {


    /** A  set of wizard components, which contains wizard pages
     *
     */
    private final WizardComponent[] wizardComponents;


    /**
     * Gets the installation wizard instance representation
     * @param parent component which will be a parent for the wizard
     * @param installationOperation
     * @param titleCode resource code of the product name and logo
     * @param installClasses array of WizardComponent used in wizard
     * @param installMode Installation mode
     * @param defaultsFile INI file with defaults
     */
    public RemoteInstallationWizard( final Component  parent, final InstallationOperation installationOperation,
                                     final String titleCode, final WizardComponent[] installClasses, final Collection[] productComponents,
                                     final String installMode, final IniFile prodSett, final IniFile header, final IniFile defaultsFile) {

        // The title string is resolved from the product name, so titleCode must be a valid
        // resource key.
        super( parent, ResourceUtils.getResourceString(
                   "remoteInstallation", ResourceUtils.getResourceString( titleCode)));

        setProductLogo( ResourceUtils.getResourceIcon( titleCode +".png"));
        final String productName = ResourceUtils.getResourceString( titleCode);
        // Sized from installClasses; productComponents must have at least as many entries or the
        // loop below throws.
        wizardComponents = new WizardComponent[installClasses.length];
        // Components are initialised before pages are built, because addPages relies on the
        // settings set in init.
        initWizardComponents( installationOperation, installClasses, productName,
                              productComponents, installMode, prodSett, header, defaultsFile);
        initPages();

    }


    /**
     * Initializes wizard components
     * @param installOperation
     * @param wizardClasses
     * @param productName
     * @param installMode
     * @param defaultsFile
     */


    private void initWizardComponents( final InstallationOperation installOperation,
                                       final WizardComponent[] wizardClasses, final String productName,
                                       final Collection[] productComponents, final String installMode,
                                       final IniFile prodSett, final IniFile header, final IniFile defaultsFile) {

        // Order matters: init, then setProductComponents, as documented on WizardComponent.
        for( int i = 0; i < wizardClasses.length; i++) {
            wizardComponents[i] = wizardClasses[i];
            wizardComponents[i].init(  installOperation, this, productName, installMode, prodSett, header, defaultsFile);
            // productComponents[i] pairs with wizardClasses[i] by index.
            wizardComponents[i].setProductComponents( productComponents[i]);
        }
    }


    /**
     * Initializes wizard pages
     */

    private void initPages() {

        // Each component adds its pages and then initialises them before the next component
        // starts.
        for( int i = 0; i < wizardComponents.length; i++) {
            // Add all modules's pages
            wizardComponents[i].addPages();
            wizardComponents[i].initPages();
        }
    }


    /**
     * Starts wizard control sequence
     */

    public void start() {
        start( false);
    }


    /**
     * Finishes wizard control sequence
     */
    public void finish() {
        try {
            // Any component failing to save aborts the finish, keeping the dialog open with an
            // error shown.
            saveData();
            super.finish();
        } catch( DataSavingException ex) {
            createOptionPane().showErrorMessage( ex.getLocalizedMessage());
        }
    }


    /**
     * Stores data from wizard pages
     * @throws DataSavingException if any issues occured
     * @return the collections returned by each wizard component
     */

    public Collection[] saveData() throws DataSavingException {

        Collection[] installingComponents = new Collection[wizardComponents.length];

        // Components save in the same order as added; a failure leaves earlier components' changes
        // applied.
        for( int i = 0; i < wizardComponents.length; i++) {

            installingComponents[i] = wizardComponents[i].saveData();
        }

        return installingComponents;
    }

    /**
     * The frame that owns this wizard.
     */
    public Frame getFrame() {
        return JOptionPane.getFrameForComponent(this);
    }

    private FOptionPane createOptionPane() {

        return new FOptionPane( this, getWizardName());
    }


}
