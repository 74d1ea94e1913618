/*
 * Builds, fills and saves a group of FSMA installation wizard pages that share one settings
 * storage. The calls must come in order: addPages first, because it reads the language list and
 * creates the pages; then initPages, which loads stored values into the pages; then saveData,
 * which writes the user's choices back. The page fields and the language list are the shared state
 * that connects the three steps. When the installation operation reports that reboot is performed
 * externally, no reboot page is created, and the reboot helpers take their own fixed branch
 * instead.
 */
package com.telteno.riws.wizard.pages;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.wizard.SettingsStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 *      Non-visual class that works as a context of the following pages that are used to configure FSMA installation:
 *      <ul>
 *          <li> {@link LanguagePage}
 *          <li> {@link InstallationTypePage}
 *          <li> {@link ServerPage}
 *          <li> {@link CustomHostPropertiesPage}
 *          <li> {@link RebootPage}
 *      </ul>
 */
public final class FsmaPagesSet
{
    /**
     * Consulted twice: a policy-based installation hides the installation type page, and an
     * external reboot is treated as an MSI installation.
     */
    private final InstallationOperation installationOperation;

    /**
     * Passed unchanged to saveComponentAsInstalled for both FSMAINST.DLL and PMSUINST.DLL.
     */
    private final String installMode;

    private final SettingsStorage settings;

    private LanguagePage languagePage;

    private InstallationTypePage installationTypePage;

    private ServerPage serverPage;

    private CustomHostPropertiesPage customPropertiesPage;

    /**
     * Created only for non-MSI installations and otherwise left null, so every use sits behind an
     * isMsiInstallation check.
     */
    private RebootPage rebootPage;

    /**
     * Filled by readLanguages. LanguagePage keeps this same list, so a combo box index maps
     * directly to a language code.
     */
    private List<String> availableLanguages;

    /**
     *      Create an instance of pages set.
     *      @param installationOperation operation that determines which pages are used
     *      (policy based installation, reboot performed externally).
     *      @param installMode installation mode used when components are saved as installed.
     *      @param settings instance of {@link SettingsStorage} that is used for reading and writing settings.
     */
    public FsmaPagesSet(InstallationOperation installationOperation, String installMode, SettingsStorage settings)
    {
        this.installationOperation = installationOperation;
        this.installMode = installMode;
        this.settings = settings;
    }

    /**
     *      Add pages to be used to configure FSMA to wizard.
     *      @param pages map of all pages consisting installation wizard. Only pages
     *      that compose FSMA context are added.
     *      Order pages: languages, installation type, server, custom properties,
     *      reboot. Some pages may be skipped depending on available languages and installation operation.
     */
    public void addPages(Map<String, WizardPage> pages)
    {
        // Languages must be read first, because both the LanguagePage constructor and
        // localizationsAvailable use the list.
        readLanguages();

        // All four pages are created even when they are not added to the map, because initPages
        // and saveData call them unconditionally. For example, a hidden installation type page
        // still reports software management, so SetupMode is saved as 1.
        this.languagePage = new LanguagePage(availableLanguages);
        this.installationTypePage = new InstallationTypePage();
        this.serverPage = new ServerPage();
        this.customPropertiesPage = new CustomHostPropertiesPage();

        // The page is shown only if some code other than ENG, AUTO or ENU is listed: "ENG,AUTO"
        // hides it, while "ENG,FIN" shows it.
        if (localizationsAvailable())
        {
            pages.put(LanguagePage.PAGE_NAME, languagePage);
        }
        if (!installationOperation.isPolicyBasedInstallation())
        {
            pages.put(InstallationTypePage.PAGE_NAME, installationTypePage);
        }
        pages.put(ServerPage.PAGE_NAME, serverPage);
        pages.put(CustomHostPropertiesPage.PAGE_NAME, customPropertiesPage);
        if (!isMsiInstallation())
        {
            this.rebootPage = new RebootPage();
            pages.put(RebootPage.PAGE_NAME, rebootPage);
        }
    }

    private void readLanguages()
    {
        this.availableLanguages = new ArrayList<String>();
        // Comma-separated codes are read from the Languages key of the General section in the
        // package header.
        String langField = settings.getPackageHeader().getString("General", "Languages");

        // A missing or empty value becomes the single language ENG.
        if ((langField == null) || (langField.length() == 0))
        {
            langField = "ENG";
        }

        // StringTokenizer skips empty tokens, so "ENG,,FIN" yields two codes; spaces are not
        // trimmed, so " FIN" keeps its leading space.
        StringTokenizer stringTokenizer = new StringTokenizer(langField, ",", false);
        String langCode;
        while (stringTokenizer.hasMoreTokens())
        {
            langCode = stringTokenizer.nextToken();
            // "English" in any letter case is normalized to ENG, so it counts as a default
            // language and not as a localization.
            if (StringUtils.toLowerCase(langCode).equals("english"))
            {
                langCode = "ENG";
            }
            availableLanguages.add(langCode);
        }
    }



    /**
     * Parses HostUniqueIdentityType from the FSMAINST.DLL section. A missing, empty or non-integer
     * value gives the server page default: "3" yields 3, while "abc" yields the default. Needs
     * serverPage, so addPages must have run.
     */
    private int getHostIdentityTypeSetting()
    {
        final String strHostIdType = settings.getValue("FSMAINST.DLL", "HostUniqueIdentityType");
        final int defHostIdType = serverPage.getDefIdentityType();
        int hostIdType = defHostIdType;

        if ((strHostIdType != null) && strHostIdType.length() > 0)
        {
            try
            {
                hostIdType = Integer.valueOf(strHostIdType).intValue();
            }
            catch (NumberFormatException ignore)
            {
                hostIdType = defHostIdType;
            }
        }

        return hostIdType;
    }

    /** @return true if languages besides english available and false otherwise */
    private boolean localizationsAvailable()
    {
        // Removes the default codes and checks whether anything is left: [ENG, FIN] leaves {FIN},
        // which is true; [ENG, AUTO] leaves an empty set, which is false.
        final Set<String> defaultLanguages = new HashSet<String> (Arrays.asList("ENG", "AUTO", "ENU"));

        final Set<String> localizations = new HashSet<String> (availableLanguages);
        localizations.removeAll(defaultLanguages);
        return !localizations.isEmpty();
    }

    /** Inits pages with values saved in given settings storage. */
    public void initPages()
    {
        // Init language settings
        final String language = settings.getValue("F-Secure common", "SetupLanguage");
        // If the saved code is not in the list, the first entry is selected.
        languagePage.selectLanguage(language);

        // Init installation type page
        installationTypePage.setSelectedType(InstallationTypePage.TYPE_SOFTWARE_MANAGEMENT);

        // Init server page
        final String serverURL = settings.getValue("PMSUINST.DLL", "FsmsServerUrl");
        // The server URL is read from the PMSUINST.DLL section, the same key that saveData writes
        // for managed installs.
        serverPage.setServer(serverURL);
        serverPage.setHostIdentityType(getHostIdentityTypeSetting());

        // Init custom properties page
        final Map<IniFile.ByteString, String> customProperties = settings.getDefaultSettings().getSection("autoreg");
        // A missing autoreg section is replaced by an empty map, so the page never receives null.
        customPropertiesPage
            .setCustomProperties(customProperties == null ? Collections.<IniFile.ByteString, String>emptyMap() : customProperties);
        initRebootPage();
    }

    private void initRebootPage()
    {
        if (!isMsiInstallation())
        {
            final String reboot = settings.getValue("Silent Setup", "Reboot");
            final String rebootExt = settings.getValue("Silent Setup", "RebootExt");

            // Decodes the pair that saveRebootData writes. Reboot "2" with RebootExt "0" or empty
            // gives action 0; Reboot "2" with any other RebootExt gives action 1; any other Reboot
            // value gives action 2. For example, "2"/"3" gives action 1.
            if (reboot.equals("2"))
            {
                // reboot true
                if (rebootExt.equals("0") || rebootExt.length() == 0)
                {
                    // reboot without question
                    rebootPage.setSelectedAction(0);
                }
                else
                {
                    // reboot after the installation
                    rebootPage.setSelectedAction(1);
                }
            }
            else
            {
                // reboot false
                rebootPage.setSelectedAction(2);
            }

            // "3" is the RebootExt value saveRebootData writes when reboot without asking is
            // ticked.
            if (rebootExt.equals("3"))
            {
                // reboot without asking isChecked
                rebootPage.setRebootWithoutAskingSelected(true);
            }
            else
            {
                // reboot without asking isNotChecked
                rebootPage.setRebootWithoutAskingSelected(false);
            }

            final String rebootTime =  settings.getValue("Silent Setup", "RebootTime");
            rebootPage.setRebootTime(rebootTime);

            // The UTF-8 message is preferred; the plain RebootMessage key is used only when the
            // UTF-8 one is empty.
            String rebootMessage = settings.getValue("Silent Setup", "RebootMessageUTF8");
            if (rebootMessage.length() == 0)
            {
                rebootMessage = settings.getValue("Silent Setup", "RebootMessage");
            }
            rebootPage.setRebootMessage(rebootMessage);
        }
    }

    /**
     * Marks both components installed and sets their RedefineSettings flags, writes the common
     * values, branches on the installation type, then saves reboot data. Always returns an empty
     * set.
     */
    public Collection saveData()
    {
        settings.saveComponentAsInstalled("FSMAINST.DLL", installMode);
        settings.saveComponentAsInstalled("PMSUINST.DLL", installMode);
        settings.getProductSettings().setString("FSMAINST.DLL", "RedefineSettings", "1");
        settings.getProductSettings().setString("PMSUINST.DLL", "RedefineSettings", "1");

        settings.setValue("F-Secure common", "SetupLanguage", languagePage.getSelectedLanguage());
        // Written as 1 exactly when reboot is performed externally.
        settings.setProductSetting("F-Secure common", "MsiInstall", isMsiInstallation() ? "1" : "0");
        settings.setValue("FSMAINST.DLL", "HostUniqueIdentityType", String.valueOf(serverPage.getHostIdentityType()));

        // Standalone: both components are flagged ManagedStandalone, SetupMode becomes 2, and any
        // stored server URL is removed from product settings.
        if (installationTypePage.getSelectedType() == InstallationTypePage.TYPE_STANDALONE)
        {
            settings.setProductSetting("FSMAINST.DLL", "ManagedStandalone", "1");
            settings.setProductSetting("PMSUINST.DLL", "ManagedStandalone", "1");
            settings.setProductSetting("F-Secure common", "SetupMode", "2");
            settings.getProductSettings().removeString("PMSUINST.DLL", "FsmsServerUrl");
        }
        else
        {
            // Managed: SetupMode becomes 1, the standalone flags are removed, and custom
            // properties go to both the product and the default settings.
            settings.setProductSetting("F-Secure common", "SetupMode", "1");
            settings.getProductSettings().removeString("FSMAINST.DLL", "ManagedStandalone");
            settings.getProductSettings().removeString("PMSUINST.DLL", "ManagedStandalone");

            final Map<IniFile.ByteString, String> customProperties = customPropertiesPage.getCustomProperties();
            settings.getProductSettings().setSection("autoreg", customProperties);
            settings.getDefaultSettings().setSection("autoreg", customProperties);
            final int communication = installationTypePage.getSelectedType();

            if (communication != InstallationTypePage.TYPE_SOFTWARE_MANAGEMENT)
            {
                throw new RuntimeException("Unknown communication method is used (" + communication + ')');
            }
            else
            {
                // Stores communication method 2 together with the server URL from the page.
                settings.setValue("PMSUINST.DLL", "CommunicationMethod", "2"); // 2=Software Management
                settings.setValue("PMSUINST.DLL", "FsmsServerUrl", serverPage.getServer());
            }
        }
        saveRebootData();
        return Collections.emptySet();
    }

    /**
     * All four values start null. Only those set by the chosen branch are written, apart from
     * Reboot and RebootExt, which are always passed.
     */
    private void saveRebootData()
    {
        String reboot = null, rebootExt = null, rebootTime = null, rebootMessage = null;
        boolean changeDefault;

        if (!isMsiInstallation())
        {
            // The flag is passed as the last argument of every setValue call below: true here,
            // false on the MSI branch.
            changeDefault = true;
            switch(rebootPage.getSelectedAction())
            {
                case 1: // user wants to reboot after the installation
                    reboot = "2";
                    if (rebootPage.isRebootWithoutAskingIsSelected())
                    {
                        rebootExt = "3"; // do reboot without asking
                    }
                    else
                    {
                        rebootExt = "2"; // reboot after asking
                    }
                    rebootTime = rebootPage.getRebootTime(); // store reboot timeout
                    rebootMessage = rebootPage.getRebootMessage(); // store message
                    break;

                case 0: // user wants to reboot without question
                    reboot = "2";
                    rebootExt = "0";
                    rebootMessage = rebootPage.getRebootMessage(); // store message
                    break;

                case 2: // user wants to continue
                    reboot = "3";
                    rebootExt = "0";
                    break;

                // An action outside 0 to 2 leaves all four values null.
                default:
                    break;
            }
        }
        else
        {
            // On the MSI branch the values are fixed: Reboot "3" and RebootExt "0", the same pair
            // as action 2.
            changeDefault = false;
            reboot = "3";
            rebootExt = "0";
        }
        this.settings.setValue("Silent Setup", "Reboot", reboot, changeDefault);
        this.settings.setValue("Silent Setup", "RebootExt", rebootExt, changeDefault);

        // Time is set only by action 1, and the message by actions 0 and 1. For example, action 0
        // writes Reboot, RebootExt and RebootMessageUTF8 but not RebootTime.
        if (rebootTime != null)
            this.settings.setValue("Silent Setup", "RebootTime", rebootTime, changeDefault);
        if (rebootMessage != null)
            this.settings.setValue("Silent Setup", "RebootMessageUTF8", rebootMessage, changeDefault);
    }

    /**
     * MSI installation is equated with the operation reporting that reboot is performed
     * externally.
     */
    private boolean isMsiInstallation()
    {
        return installationOperation.isRebootPerformedExternally();
    }
}
