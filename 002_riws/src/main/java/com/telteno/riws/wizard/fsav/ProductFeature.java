/*
 * Describes the fixed set of installable features. Each one has a component name, a resource key
 * for its label, whether it is required, and the settings section it restores from and saves to.
 * Every instance registers itself in a static list as it is constructed, and lookups by component
 * name search that list. Two constants override the save step so that one feature writes to
 * several sections.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.riws.shaded.common.util.IniFile;

import java.util.ArrayList;
import java.util.List;

public class ProductFeature {

    public static final ProductFeature VIRUS_PROTECTION = new ProductFeature(
        "FSAV", "virusProtectionCheckBox", true, "FSAVINST.DLL");
    /**
     * Writes the same modes to two sections instead of only the section it restores from.
     */
    public static final ProductFeature ANTI_SPYWARE = new ProductFeature(
        "FSASW", "antiSpywareCheckBox", true, "FSASWINS.DLL") {
            void saveInstallMode(final IniFile prodsetIni, final IniFile defaults, final String installMode, final String requestInstallMode) {
                saveInstallModeToSection("FSASWINS.DLL", prodsetIni, defaults, installMode, requestInstallMode);
                saveInstallModeToSection("FSASWSIN.DLL", prodsetIni, defaults, installMode, requestInstallMode);
        }
    };
    /**
     * The combined feature writes nothing itself. It delegates to both original features, so three
     * sections are updated: the virus protection section and the two spyware sections.
     */
    public static final ProductFeature VIRUS_AND_SPYWARE_PROTECTION = new ProductFeature(
        "AV&ASW_FEATURE_NAME", "virusAndSpywareProtectionCheckBox", true, "FSAVINST.DLL") {
            void saveInstallMode(final IniFile prodsetIni, final IniFile defaults, final String installMode, final String requestInstallMode) {
                VIRUS_PROTECTION.saveInstallMode(prodsetIni, defaults, installMode, requestInstallMode);
                ANTI_SPYWARE.saveInstallMode(prodsetIni, defaults, installMode, requestInstallMode);
        }
    };
    public static final ProductFeature EMAIL_SCANNING = new ProductFeature(
        "FSAVES", "emailScanningCheckBox", false, "ES_SETUP.DLL");
    public static final ProductFeature NETWORK_SCANNER = new ProductFeature(
        "FSPS", "networkScannerCheckBox", false, "FSPSINST.DLL");
    public static final ProductFeature INTERNET_SHIELD = new ProductFeature(
        "FSAVFW", "internetShieldCheckBox", false, "FWINST.DLL");
    public static final ProductFeature HIPS = new ProductFeature(
        "FSHIPS", "hipsCheckBox", false, "FSHIPS_SETUP.DLL");
    public static final ProductFeature CISCO_NAC = new ProductFeature(
        "FSNAC", "ciscoNacCheckBox", false, "FSNACINS.DLL");
    public static final ProductFeature NEWS_SERVICE = new ProductFeature(
        "News Service", "newsServiceCheckBox", false, "NEWSINST.DLL");
    public static final ProductFeature BROWSING_PROTECTION = new ProductFeature(
        "FSEXPSHL", "browsingProtectionCheckBox", false, "ESINST.DLL");
    public static final ProductFeature FSNAP_AGENT = new ProductFeature(
        "FSNAP", "fsNapCheckBox", false, "FSNAPINST.DLL");

    /**
     * Deliberately has no initializer. Static fields initialise in textual order, so an
     * initializer here would run after the constants above and replace the list they had already
     * filled.
     */
    private static List<ProductFeature> features;

    /**
     * Compares names exactly and returns the first match in construction order, or null when no
     * feature has that name.
     */
    static ProductFeature getComponentFeature(final String name) {
        for (ProductFeature feature : features)
            if (feature.getName().equals(name)) return feature;

        return null;
    }

    private final String name;
    private final String displayName;
    private final boolean required;
    private final String iniSectionToRestore;


    private ProductFeature(final String name, final String displayName, final boolean required,
                           final String iniSectionToRestore) {
        this.name = name;
        this.displayName = displayName;
        this.required = required;
        this.iniSectionToRestore = iniSectionToRestore;
        // The constructor creates the list on first use, because the constants are built before
        // any later static initializer would run.
        if (features == null)
            features = new ArrayList<ProductFeature>(10);
        features.add(this);
    }

    String getName() {
        return name;
    }

    String getDisplayName() {
        return displayName;
    }

    boolean isRequired() {
        return required;
    }

    /**
     * Always true here, and none of the overriding constants change it.
     */
    boolean isAvailable() {
        return true;
    }

    String getIniSectionToRestore() {
        return iniSectionToRestore;
    }

    void saveInstallMode(final IniFile prodsetIni, final IniFile defaults, final String installMode, final String requestInstallMode) {
        saveInstallModeToSection(iniSectionToRestore, prodsetIni, defaults, installMode, requestInstallMode);
    }

    /**
     * The defaults file receives the request mode as its InstallMode, not the product install
     * mode. For example, a checked feature saved with mode "1" and request "2" stores "1" and "2"
     * in the product file, but "2" in the defaults file.
     */
    void saveInstallModeToSection(final String section, final IniFile prodsetIni, final IniFile defaults, final String installMode, final String requestInstallMode) {
        prodsetIni.setString(section, "InstallMode", installMode);
        prodsetIni.setString(section, "RequestInstallMode", requestInstallMode);
        defaults.setString(section, "InstallMode", requestInstallMode);
    }
}
