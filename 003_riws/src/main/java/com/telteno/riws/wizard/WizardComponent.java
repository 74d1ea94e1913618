package com.telteno.riws.wizard;

import com.telteno.riws.common.awt.WizardDialog;
import com.telteno.riws.common.util.IniFile;

import java.util.Collection;

public abstract class WizardComponent {

    protected WizardDialog riWizard;
    protected IniFile prodSett;     // Installations characteristics
    protected IniFile header;       // Package header information
    protected IniFile defaults;     // User-specific setup data

    protected String installMode;

    private static boolean debugOn = false;


    /**
     * Creates a new WizardComponent instance and stores the wizard, install mode and ini files.
     * Derived classes are created by reflection and must provide a constructor with this signature.
     */
    public WizardComponent(WizardDialog remoteInstallationWizard, String installModeString,
            IniFile prodSettFile, IniFile packageHeader, IniFile defaultsFile) {

        riWizard = remoteInstallationWizard;

        installMode = installModeString;
        prodSett = prodSettFile;
        header = packageHeader;
        defaults = defaultsFile;
    }

    /**
     * Return the value of the selected ini setting.
     *
     * Returns a non-null string always; an empty string if the setting is not found.
     */
    protected String getValue(String sectionName, String keyName) {
        // A key containing "UTF8" is read and written through the UTF-8 accessors of the ini
        // files.
        String res = null;
        
        boolean isUTF8 = keyName.indexOf("UTF8") != -1;


        // first check in the default values settings
        try {
            // Failures are ignored so a missing setting falls through to the product settings.
            res = isUTF8 ? defaults.getUTF8String(sectionName, keyName) : defaults.getString(sectionName, keyName);
        } catch (Exception ex) {
            
        }

        // if the setting hasn't been set by user, try to get it from the default values of the product ini
        try {
            // An empty user value counts as unset, so the product default takes its place.
            if (res == null || res.equals(""))
                res = isUTF8 ? prodSett.getUTF8String(sectionName, keyName) : prodSett.getString(sectionName, keyName);
        } catch (Exception ex) {
            
        }

        // Callers can rely on a non-null result.
        if (res == null)
            res = "";

        return res;
    }


    protected void setValue(String sectionName, String keyName, String value) {

        boolean isUTF8 = keyName.indexOf("UTF8") != -1;

        if (isUTF8) {
            // Writes both files so user defaults and product settings stay in agreement.
            prodSett.setUTF8String(sectionName, keyName, value);
            defaults.setUTF8String(sectionName, keyName, value);
        } else {
            prodSett.setString(sectionName, keyName, value);
            defaults.setString(sectionName, keyName, value);
        }
    }

    

    public boolean isDebugOn() {
        return debugOn;
    }

    /**
     * debugOn is static, so this switches debug on for every component and cannot be turned off.
     */
    public void setDebugOn() { debugOn = true; }

    
    /**
     * initialize this wizard component. The pages in this installation component are already in the
     * riWizard and are just being restored to initial state.
     */
    public abstract void initPages();


    /**
     * Set installation component's pages to the riWizard.
     * <p>
     * If possible, set the page flow so that after last page of the plugin
     * the page flow goes to
     * <pre>firstPageFromNextComponent</pre>
     * , or if it's null, then the page flow is up to this plugin.
     *
     *
     * @param firstPageFromNextComponent
     */
    public abstract void addPages(String firstPageFromNextComponent);


    /**
     * try to save the data that has been entered into the wizard
     * 
     * @return  null if the information was valid,
     *           otherwise, a collection containing explanations of the problems that occured during check.
     */
    public abstract Collection saveData();

    

    /**
     * Must return the name of the installation component's first page, to be used as the next
     * page for a previous installation component's last page.
     *
     * @return the name of this component's first page
     */
    public abstract String getFirstPageName();

}
