/*
 * Connects the anti-virus wizard pages to the product settings and defaults files. addPages
 * creates the pages and registers them with the wizard under string names. initPages reads stored
 * values into the page controls, and saveData writes the user's choices back and returns the
 * identifiers of components the user left unchecked. addPages must run before initPages and
 * saveData, because both use the page fields that addPages assigns. readLanguages must fill
 * languagesAvailable before LanguagePage is built.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.RiwsConstants;
import com.telteno.riws.common.awt.WizardDialog;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.wizard.WizardComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * FSAVWizardClass
 *
 * RAP module wizard component for the Anti-Virus package.
 *
 *
 * @see WizardComponent
 */
public final class FSAVWizardClass
    extends WizardComponent
    implements RiwsConstants
{
    /**
     * All page fields stay null until addPages assigns them, so initPages or saveData called
     * earlier would fail on the first page access.
     */
    private ComponentsPage componentsPage;
    private LanguagePage languagePage;
    private ChooseCommunicationMethodPage chooseCommunicationMethodPage;
    private ServerPage serverPage;
    private CommDirPage commDirPage;
    private UserPasswordPage userPasswordPage;
    private CustomAutoregistrationPropertiesPage customAutoregistrationPropertiesPage;
    private FSAVConflictPage fsavConflictPage;
    private SidegradePage sidegradePage;
    /**
     * Language codes read from the header; LanguagePage keeps this same Vector and maps combo
     * indices back to these codes.
     */
    private Vector languagesAvailable;


    /**
     * Constructor for a new FSAVWizardClass object
     *
     * @param wDialog   a wizard the new component is the part of.
     * @param installationMode  the requested install mode.
     * @param iProdSettFile a product settings file.
     * @param iHeader   a header file.
     * @param iDefaultsFile a defaults file.
     */
    public FSAVWizardClass( WizardDialog wDialog, String installationMode,
                            IniFile iProdSettFile, IniFile iHeader,
                            IniFile iDefaultsFile )
    {
        super( wDialog, installationMode, iProdSettFile, iHeader, iDefaultsFile );
    }



    /**
     * Returns the name of the page from which the wizard will start.
     *
     * @return  name of the first page
     */
    public String getFirstPageName()
    {
        // Must match the name componentsPage is registered under in addPages, or the wizard cannot
        // find its start page.
        return "ComponentsPage";
    }



    /**
     * Adds module default set of pages
     *
     * @param   nextPageName    a name of the next page after pages of this component.
     */
    public void addPages( String nextPageName )
    {

        // Runs first because the LanguagePage constructor reads languagesAvailable.
        readLanguages();

        componentsPage = new ComponentsPage();
        languagePage = new LanguagePage( languagesAvailable );
        chooseCommunicationMethodPage = new ChooseCommunicationMethodPage();
        serverPage = new ServerPage();
        commDirPage = new CommDirPage();
        userPasswordPage = new UserPasswordPage();
        customAutoregistrationPropertiesPage = new CustomAutoregistrationPropertiesPage();
        fsavConflictPage = new FSAVConflictPage();
        sidegradePage = new SidegradePage();

        // add pages to the wizard
        riWizard.addPage(componentsPage, "ComponentsPage");
        // These names are the keys used by getFirstPageName and by the setNextPageName and
        // setPrevPageName calls below, so renaming one means changing every reference.
        riWizard.addPage(languagePage, "LanguagePage");
        riWizard.addPage(chooseCommunicationMethodPage, "ChooseCommunicationMethodPage");
        riWizard.addPage(serverPage, "ServerPage");
        riWizard.addPage(commDirPage, "CommDirPage");
        riWizard.addPage(userPasswordPage, "UserPasswordPage");
        riWizard.addPage(customAutoregistrationPropertiesPage, "CustomAutoregistrationPropertiesPage");
        riWizard.addPage(fsavConflictPage, "FSAVConflictPage");
        riWizard.addPage(sidegradePage, "SidegradePage");

        // setting relationships among pages
        serverPage.setNextPageName(
            "CustomAutoregistrationPropertiesPage");
        // ServerPage goes straight on to CustomAutoregistrationPropertiesPage, and CommDirPage
        // steps back to ChooseCommunicationMethodPage, so the server page and the communication
        // directory pages are separate alternatives after the method choice.
        commDirPage.setPrevPageName("ChooseCommunicationMethodPage");
    }



    /**
     * Initializes all the pages of this RAP module.
     */
    public void initPages()
    {
        // Old directory deletion
        String type = getValue( "FSAVINST.DLL", "DeleteOldDirectory" );
        // Only the exact value "1" ticks the box; empty or any other value clears it.
        if ( type.equals( "1" ) )
        {
            fsavConflictPage.setDeleteCheckBoxSelected( true );
        }
        else
        {
            fsavConflictPage.setDeleteCheckBoxSelected( false );
        }

        // Internet shield
        type = getValue( "FWINST.DLL", "RequestInstallMode" );
        // The logic is inverted from the old-directory case: only "0" unchecks Internet shield,
        // and any other value, including empty, checks it.
        if ( type.equals( "0" ) )
        {
            componentsPage.setInternetShieldCheckBoxSelected( false );
        }
        else
        {
            componentsPage.setInternetShieldCheckBoxSelected( true );
        }

        // E-mail scanning
        type = getValue( "ES_SETUP.DLL", "RequestInstallMode" );
        if ( type.equals( "0" ) )
        {
            componentsPage.setEmailScanningCheckBoxSelected( false );
        }
        else
        {
            componentsPage.setEmailScanningCheckBoxSelected( true );
        }

        // BackWeb
        type = getValue( "FSBWINST.DLL", "RequestInstallMode" );
        // Unlike Internet shield and e-mail scanning, BackWeb is checked only for "1" or "2";
        // empty, "0" or anything else leaves it unchecked.
        if ( type.equals( "1" ) || type.equals( "2" ) )
        {
            componentsPage.setBackWebCheckBoxSelected( true );
        }
        else
        {
            componentsPage.setBackWebCheckBoxSelected( false );
        }

        // Sidegrade
        type = getValue( "FSSGSUP.DLL", "SidegradeAction" );
        // Only "1" maps to action type 1, and everything else maps to 0; saveData reverses this,
        // writing "0" for type 0 and "1" for any other type.
        if ( type.equals("1") )
        {
            sidegradePage.setConflictActionType( 1 );
        }
        else
        {
            sidegradePage.setConflictActionType( 0 );
        }

        // Language
        String language = getValue( "F-Secure common",
                                    "SetupLanguage" );
        // If the stored code is not among the header languages, selectLanguage falls back to the
        // first entry.
        languagePage.selectLanguage( language );

        // Communication method.
        boolean isServerDefault = false;
        // "1" means communication directory and "2" means server; empty is treated as "2", while
        // any other value such as "3" leaves isServerDefault false and preselects the directory
        // method.
        String commMethod = getValue( "PMSUINST.DLL", "CommunicationMethod" );

        // if not set, assume server-based installation.
        if ( commMethod.equals( "" ) )
        {
            commMethod = "2";
        }

        if ( commMethod.equals( "1" ) )
        {
            isServerDefault = false;
        }
        else if ( commMethod.equals( "2" ) )
        {
            isServerDefault = true;
        }

        // Allow standalone installation (for managed clients) only if
        // PolicyBasedInstallation is set to 0.
        int policyBasedInstallationInt = -1;
        // Read directly from prodSett instead of through getValue.
        String policyBasedInstallationStr = prodSett.getString( "FSMAINST.DLL", "PolicyBasedInstallation" );

        try
        {
            policyBasedInstallationInt = Integer.parseInt( policyBasedInstallationStr );
        }
        catch ( NumberFormatException nfex )
        {
            // A value that does not parse, such as empty, "yes" or null (parseInt throws
            // NumberFormatException for null), counts as 1 and so disables standalone.
            policyBasedInstallationInt = 1;
        }

        // Only a value parsing to 0 (for example "0" or "00") enables the standalone option.
        if ( policyBasedInstallationInt == 0 )
        {
            chooseCommunicationMethodPage.setStandaloneEnabled( true );
        }
        else
        {
            chooseCommunicationMethodPage.setStandaloneEnabled( false );
        }

        // Standalone is never preselected here; the default is always server or communication
        // directory.
        if ( isServerDefault )
        {
            chooseCommunicationMethodPage.setSelectedType( ChooseCommunicationMethodPage.SERVER_TYPE );
        }
        else
        {
            chooseCommunicationMethodPage.setSelectedType( ChooseCommunicationMethodPage.COMMDIR_TYPE );
        }

        // FSMS server URL
        String serverURL = getValue( "PMSUINST.DLL", "FsmsServerUrl" );
        serverPage.setServer( serverURL );

        // Communication directory path.
        String commDirPath = getValue( "PMSUINST.DLL", "CommDirUTF8" );

        // The UTF8 key takes precedence, and the legacy CommDir key is used only when it is empty;
        // saveData writes only the UTF8 form and removes the legacy key.
        if (commDirPath.equals(""))
        {
            commDirPath = getValue("PMSUINST.DLL", "CommDir");
        }

        commDirPage.setCommDir( commDirPath );

        // Communication directory account.
        String commDirAccount = getValue( "PMSUINST.DLL", "CommDirAccountUTF8" );

        if (commDirAccount.equals(""))
        {
            commDirAccount = getValue( "PMSUINST.DLL", "CommDirAccount" );
        }

        userPasswordPage.setAccountName( commDirAccount );

        // Custom autoreg properties.
        Map customProperties = defaults.getSection( "autoreg" );

        // Custom properties come from the defaults file, not the product settings; a missing
        // section leaves the page untouched.
        if ( customProperties != null )
        {
            customAutoregistrationPropertiesPage.setCustomProperties( customProperties );
        }

    }



    /**
     * Saves data entered in page(s) by the user.
     *
     * @return  products to be skipped when the RAP module will install them
     *          or product list is empty
     */
    public Collection saveData()
    {
        // These base module entries are written on every save, whatever the user selected.
        prodSett.setString( "FSMAINST.DLL", "RequestInstallMode", installMode );
        prodSett.setString( "FSMAINST.DLL", "InstallMode", "1" );
        prodSett.setString( "PMSUINST.DLL", "RequestInstallMode", installMode );
        prodSett.setString( "FSAVINST.DLL", "RequestInstallMode", installMode );
        prodSett.setString( "FSAVINST.DLL", "InstallMode", "1" );

        String type = null;

        // Old directory deletion
        if ( fsavConflictPage.isDeleteCheckBoxSelected() )
        {
            type = "1";
        }
        else
        {
            type = "0";
        }
        // Stores "1" or "0", matching the single "1" that initPages treats as selected.
        setValue( "FSAVINST.DLL", "DeleteOldDirectory", type );

        // Becomes true if Internet shield or e-mail scanning is selected, and decides the shared
        // FWESINST.DLL entries below.
        boolean fwes = false;

        // Internet shield
        if ( componentsPage.isInternetShieldChackBoxSelected() )
        {
            type = "1";
        }
        else
        {
            type = "0";
        }
        // An unchecked component gets RequestInstallMode "0", and a checked one gets the current
        // installMode; InstallMode is written straight to prodSett as "1" or "0".
        if ( type.equals("0") )
        {
            setValue( "FWINST.DLL", "RequestInstallMode", "0" );
        }
        else
        {
            fwes = true;
            setValue( "FWINST.DLL", "RequestInstallMode", installMode);
        }
        prodSett.setString( "FWINST.DLL", "InstallMode", type );

        // e-mail scanning
        if ( componentsPage.isEMailScanningCheckBoxSelected() )
        {
            type = "1";
        }
        else
        {
            type = "0";
        }
        if ( type.equals("0") )
        {
            setValue( "ES_SETUP.DLL", "RequestInstallMode", "0" );
        }
        else
        {
            fwes = true;
            setValue( "ES_SETUP.DLL", "RequestInstallMode", installMode);
        }
        prodSett.setString( "ES_SETUP.DLL", "InstallMode", type );

        // For example, with Internet shield off and e-mail scanning on, fwes is true, so
        // FWESINST.DLL is requested with installMode and InstallMode "1".
        if (fwes)
        {
            prodSett.setString( "FWESINST.DLL", "RequestInstallMode", installMode);
            prodSett.setString( "FWESINST.DLL", "InstallMode", "1" );
        }
        else
        {
            prodSett.setString( "FWESINST.DLL", "RequestInstallMode", "0");
            prodSett.setString( "FWESINST.DLL", "InstallMode", "0" );
        }

        // BackWeb
        if ( componentsPage.isBackWebCheckBoxSelected() )
        {
            type = "1";
        }
        else
        {
            type = "0";
        }
        if ( type.equals("0") )
        {
            setValue( "FSBWINST.DLL", "RequestInstallMode", "0" );
        }
        else
        {
            setValue( "FSBWINST.DLL", "RequestInstallMode", installMode);
        }
        // BackWeb sets no fwes flag; its entries depend only on its own checkbox.
        prodSett.setString( "FSBWINST.DLL", "InstallMode", type );

        // Sidegrade
        if ( sidegradePage.getConflictActionType() == 0 )
        {
            type = "0";
        }
        else
        {
            type = "1";
        }
        // Writes "0" or "1", which initPages reads back as action type 0 or 1.
        setValue( "FSSGSUP.DLL", "SidegradeAction", type );

        // Both modules are told to redefine their settings on every save.
        prodSett.setString( "FSMAINST.DLL", "RedefineSettings", "1");
        prodSett.setString( "PMSUINST.DLL", "RedefineSettings", "1" );

        // Get the language.
        String language = languagePage.getSelectedLanguage();

        // Stores the language code from languagesAvailable at the combo index, not the localized
        // text shown in the combo.
        setValue( "F-Secure common", "SetupLanguage", language );

        // Get the communication method (2 = standalone).
        if ( chooseCommunicationMethodPage.getSelectedType() == ChooseCommunicationMethodPage.STANDALONE_TYPE )
        {
            // In standalone mode every communication directory key and the server URL are removed,
            // and the autoreg section is not saved.
            prodSett.setString( "FSMAINST.DLL", "ManagedStandalone", "1" );
            prodSett.setString( "F-Secure common", "SetupMode", "2" );
            // Remove all properties related to communication over file system.
            prodSett.removeString( "PMSUINST.DLL", "CommDir" );
            prodSett.removeString( "PMSUINST.DLL", "CommDirUTF8" );
            prodSett.removeString( "PMSUINST.DLL", "CommDirAccount" );
            prodSett.removeString( "PMSUINST.DLL", "CommDirAccountUTF8" );
            prodSett.removeString( "PMSUINST.DLL", "CommDirPassword" );
            prodSett.removeString( "PMSUINST.DLL", "CommDirPasswordUTF8" );
            // Remove property related to communication over HTTP.
            prodSett.removeString( "PMSUINST.DLL", "FsmsServerUrl" );
        }
        else
        {
            // SetupMode "1" covers both the server and the communication directory methods;
            // ManagedStandalone is removed so a previous standalone choice does not remain.
            prodSett.setString( "F-Secure common", "SetupMode", "1" );
            prodSett.removeString( "FSMAINST.DLL", "ManagedStandalone" );

            // Save auto-registration data.
            Map customProperties = customAutoregistrationPropertiesPage.getCustomProperties();
            if ( customProperties != null )
            {
                // The defaults file is updated as well because initPages reads the autoreg section
                // from defaults, not from prodSett.
                prodSett.setSection( "autoreg", customProperties);

                // Update the defaults file as well.
                defaults.setSection( "autoreg", customProperties);
            }

            // 0 = server-based communication
            if ( chooseCommunicationMethodPage.getSelectedType() == ChooseCommunicationMethodPage.SERVER_TYPE )
            {
                // Writes the same codes that initPages reads: "2" for server and "1" for
                // communication directory.
                setValue( "PMSUINST.DLL", "CommunicationMethod", "2" );
                setValue( "PMSUINST.DLL", "FsmsServerUrl", serverPage.getServer() );

                // All communication directory keys, both legacy and UTF8, are removed so that only
                // the server URL describes the method.
                prodSett.removeString( "PMSUINST.DLL", "CommDir" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirUTF8" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirAccount" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirAccountUTF8" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirPassword" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirPasswordUTF8" );
            }
            else
            {
                setValue( "PMSUINST.DLL", "CommunicationMethod", "1" );
                // Only the UTF8 keys are written, and the legacy ones are removed below, so the
                // UTF8 values are what initPages reads next time.
                setValue( "PMSUINST.DLL", "CommDirUTF8", commDirPage.getCommDir() );
                setValue( "PMSUINST.DLL", "CommDirAccountUTF8", userPasswordPage.getAccountName() );
                // The password is written straight into prodSett with setUTF8String instead of
                // through setValue.
                prodSett.setUTF8String( "PMSUINST.DLL", "CommDirPasswordUTF8", userPasswordPage.getAccountPassword() );

                prodSett.removeString( "PMSUINST.DLL", "CommDir" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirAccount" );
                prodSett.removeString( "PMSUINST.DLL", "CommDirPassword" );
                prodSett.removeString( "PMSUINST.DLL", "FsmsServerUrl" );
            }
        }

        // Collects the identifiers of unchecked components in the order Internet shield, e-mail
        // scanning, BackWeb; for example, with only BackWeb unchecked the result is ["FSBW"], and
        // with all three checked it is empty.
        ArrayList<String> result = new ArrayList<String>();

        if ( componentsPage.isInternetShieldChackBoxSelected() == false )
        {
            // Internet shield is unchecked.
            result.add( "FSAVFW" );
        }

        if ( componentsPage.isEMailScanningCheckBoxSelected() == false )
        {
            // E-mail scanning is unchecked.
            result.add( "FSAVES" );
        }

        if ( componentsPage.isBackWebCheckBoxSelected() == false )
        {
            // BackWeb is unchecked.
            result.add( "FSBW" );
        }

        return result;
    }



    /**
     * Reads the available languages from the header file.
     */
    private void readLanguages()
    {
        // A new Vector is created on each call, so a LanguagePage built earlier keeps the old
        // list.
        languagesAvailable = new Vector();

        String langField = header.getString("General", "Languages");

        // default to ENG if there are no languages in header
        if (langField == null || langField.equals("")) langField = "ENG";

        // The field is split on commas without trimming, and StringTokenizer skips empty tokens;
        // "ENG,,FIN" gives [ENG, FIN], while "ENG, FIN" keeps a leading space in " FIN".
        StringTokenizer stringTokenizer = new StringTokenizer( langField, ",", false );

        while ( stringTokenizer.hasMoreTokens() )
        {
            String tmpStr = stringTokenizer.nextToken();
            // "English" in any letter case is changed to the code "ENG"; other tokens are kept as
            // written.
            if ( tmpStr.toLowerCase().equals("english") )
                tmpStr = "ENG";
            languagesAvailable.addElement(tmpStr);
        }

    }







}
