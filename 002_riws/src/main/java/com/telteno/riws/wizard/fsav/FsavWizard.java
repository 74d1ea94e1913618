/*
 * Drives the wizard for a product that must contain the FSAV and FSMA components. The component
 * list is turned into feature entries, and those feature entries are used to build the feature,
 * keycode and sidegrade pages alongside the pages added by the FSMA page set. Calls must come in
 * this order: init creates the FSMA page set, setProductComponents fills the features, addPages
 * builds the pages from them, initPages restores their values from settings, and saveData writes
 * the choices back. saveData returns the optional features the user left unchecked.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.riws.shaded.common.awt.wizard.WizardDialog;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.wizard.WizardComponent;
import com.telteno.riws.wizard.pages.FsmaPagesSet;
import com.telteno.riws.wizard.pages.WelcomePage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FsavWizard extends WizardComponent {

    /**
     * Filled once by setProductComponents and passed to the feature page when it is built, so it
     * must be complete before addPages runs.
     */
    private final List<ProductFeature> productFeatures = new ArrayList<ProductFeature>(10);
    private FsmaPagesSet fsmaPagesSet;
    private ProductFeaturesPage productFeaturesPage;
    private KeycodePage keycodePage;
    private SidegradePage sidegradePage;
    /**
     * Read from the product settings in restoreCdKey. saveCdKey uses it to build the per-package
     * key in the defaults file, so saveData relies on initPages having run first.
     */
    private String packageId;

    @Override
    public void init(final InstallationOperation installationOperation,
                     final WizardDialog dialog,
                     final String productName,
                     final String installationMode,
                     final IniFile prodSettFile,
                     final IniFile header,
                     final IniFile defaultsFile) {
        super.init(installationOperation, dialog, productName, installationMode, prodSettFile, header, defaultsFile);
        // Needs the settings object that super.init prepares, so it is created only after that
        // call.
        fsmaPagesSet = new FsmaPagesSet(installationOperation, installationMode, settings);
    }

    @Override
    public void setProductComponents(final Collection components) {
        // Both components must be present. Otherwise no features are recorded and the call fails
        // with IllegalArgumentException.
        if (isComponentIncluded("FSAV", components) && isComponentIncluded("FSMA", components)) {
            fillProductFeatures(components);
        } else {
            throw new IllegalArgumentException("FSAV and FSMA components must be always included in product");
        }
    }

    /**
     * Matches by exact, case-sensitive name, and casts every element to ProductComponent, so the
     * collection must hold only that type.
     */
    private boolean isComponentIncluded(final String componentName, final Collection components) {
        for (Object component : components) {
            if (((ProductComponent) component).getName().equals(componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Component names with no matching feature are skipped, so the list holds only recognised
     * features, in component order.
     */
    private void fillProductFeatures(final Collection components) {
        for (Object object : components) {
            final ProductComponent component = (ProductComponent) object;
            final ProductFeature feature = ProductFeature.getComponentFeature(component.getName());
            if (feature != null) {
                productFeatures.add(feature);
            }
        }
        // When both virus and spyware protection are present, they are replaced by one combined
        // feature placed at the end of the list. For example, FSAV, FSASW and FSPS become FSPS
        // followed by the combined feature, and the combined feature saves the install mode for
        // both originals.
        if (productFeatures.contains(ProductFeature.VIRUS_PROTECTION)
                && productFeatures.contains(ProductFeature.ANTI_SPYWARE)) {
            productFeatures.remove(ProductFeature.VIRUS_PROTECTION);
            productFeatures.remove(ProductFeature.ANTI_SPYWARE);
            productFeatures.add(ProductFeature.VIRUS_AND_SPYWARE_PROTECTION);
        }
    }

    @Override
    public void addPages() {
        WizardPage welcomePage = new WelcomePage(productName);
        // The page builds one checkbox per feature at construction time, so features added to the
        // list after this point would get no checkbox.
        productFeaturesPage = new ProductFeaturesPage(productFeatures, productName);
        keycodePage = new KeycodePage();
        sidegradePage = new SidegradePage();

        final Map pages = new HashMap();
        pages.put("WelcomePage", welcomePage);
        pages.put(KeycodePage.PAGE_NAME, keycodePage);
        pages.put(ProductFeaturesPage.PAGE_NAME, productFeaturesPage);
        pages.put(SidegradePage.PAGE_NAME, sidegradePage);
        // The FSMA page set adds its own pages to the same map before the whole map is handed to
        // the dialog and the sequencer.
        fsmaPagesSet.addPages(pages);

        wizardDialog.addPages(pages);
        // The keycode-skip flag is computed once here from the current settings and is not
        // re-evaluated later.
        wizardDialog.setPagesSequencer(new AvcsPagesSequencer(pages, isHiddenKeycodeDefined()));
    }

    /**
     * Returns true only when a non-blank cd-key exists and DlgKeycodeOff, after trimming, equals
     * "2". For example, a key "ABC" with DlgKeycodeOff " 2 " gives true, while an empty key or a
     * DlgKeycodeOff of "1" gives false.
     */
    private boolean isHiddenKeycodeDefined() {
        final String keycode = settings.getValue("F-Secure common", "cd-key").trim();

        if (keycode.length() == 0) return false;

        final String hideKeycodeAlgorithm = settings.getValue("GUI", "DlgKeycodeOff").trim();
        if (hideKeycodeAlgorithm.length() == 0) return false;

        return "2".equalsIgnoreCase(hideKeycodeAlgorithm);
    }

    @Override
    public void initPages() {
        restoreFeaturesSelection();
        restoreCdKey();
        // A SidegradeAction of exactly "1" selects conflict type 1, and any other value selects 0.
        // saveData writes the same two values back.
        final String type = settings.getValue("FSSGSUP.DLL", "SidegradeAction");
        if (type.equals("1"))
            sidegradePage.setConflictActionType(1);
        else
            sidegradePage.setConflictActionType(0);

        fsmaPagesSet.initPages();
    }

    /**
     * Required features are skipped: their checkboxes stay selected and disabled as created. For
     * an optional feature, an InstallMode of "0" unchecks it and any other value checks it.
     */
    private void restoreFeaturesSelection() {
        for (Object productFeature : productFeatures) {
            final ProductFeature feature = (ProductFeature) productFeature;
            if (!feature.isRequired()) {
                if (feature.isAvailable()) {
                    final String installMode = settings.getValue(feature.getIniSectionToRestore(), "InstallMode");
                    productFeaturesPage.setFeatureSelected(feature, !installMode.equals("0"));
                } else {
                    productFeaturesPage.featureIsNotAvailable(feature);
                }
            }
        }
    }

    /**
     * Prefers the key stored in the defaults under "cd-key." plus the package id, and falls back
     * to the plain product-settings key. If neither exists, the field is cleared. When there is no
     * package id, the field is left untouched.
     */
    private void restoreCdKey() {
        packageId = settings.getProductSettings().getString("F-Secure common", "packageID");
        if (packageId != null) {
            String cdKey = settings.getDefaultSettings().getString("F-Secure common", "cd-key." + packageId);
            if (cdKey == null) {
                cdKey = settings.getProductSettings().getString("F-Secure common", "cd-key");
            }
            if (cdKey != null) {
                keycodePage.setKeycode(cdKey);
            } else {
                keycodePage.clear();
            }
        }
    }

    /**
     * Records the user's choices in settings. The returned collection names the optional features
     * that are unchecked, which are the same ones saved with install mode "0".
     */
    public Collection saveData() {
        settings.setValue("FSAVINST.DLL", "DeleteOldDirectory", "1");
        saveCdKey();
        saveComponentsInstallMode();
        final String type = sidegradePage.getConflictActionType() == 0 ? "0" : "1";
        settings.setValue("FSSGSUP.DLL", "SidegradeAction", type);
        fsmaPagesSet.saveData();
        return componentNamesToRemove();
    }

    private void saveCdKey() {
        final String cdKey = keycodePage.getKeycode();
        settings.getProductSettings().setString("F-Secure common", "cd-key", cdKey);
        // Writes the same key to both files, so a later restoreCdKey finds it under the
        // per-package entry first.
        settings.getDefaultSettings().setString("F-Secure common", "cd-key." + packageId, cdKey);
    }

    private void saveComponentsInstallMode() {
        saveFeatureComponentsInstallMode();
        // One shared component section is marked as installed if either internet shield or email
        // scanning is checked. HIPS alone drives two further sections.
        saveDependencyComponentInstallMode(isFeatureSelected(ProductFeature.INTERNET_SHIELD)
                || isFeatureSelected(ProductFeature.EMAIL_SCANNING), "FWESINST.DLL");
        saveDependencyComponentInstallMode(isFeatureSelected(ProductFeature.HIPS), "INI_FSGEM");
        saveDependencyComponentInstallMode(isFeatureSelected(ProductFeature.HIPS), "pegasus_inst.dll");
    }

    private void saveFeatureComponentsInstallMode() {
        for (Object productFeature : productFeatures) {
            final ProductFeature feature = (ProductFeature) productFeature;
            // A checked feature gets InstallMode "1" and RequestInstallMode equal to the wizard's
            // install mode. An unchecked one gets "0" for both.
            if (isFeatureSelected(feature)) {
                feature.saveInstallMode(settings.getProductSettings(), settings.getDefaultSettings(), "1", installMode);
            } else {
                feature.saveInstallMode(settings.getProductSettings(), settings.getDefaultSettings(), "0", "0");
            }
        }
    }

    /**
     * When the dependant feature is unchecked, both mode keys of the section are forced to "0" in
     * the product settings. The defaults file is not touched in that case.
     */
    private void saveDependencyComponentInstallMode(final boolean dependantComponentSelected,
                                                    final String dependencyComponentIniSection) {
        if (dependantComponentSelected) {
            settings.saveComponentAsInstalled(dependencyComponentIniSection, installMode);
        } else {
            settings.setProductSetting(dependencyComponentIniSection, "RequestInstallMode", "0");
            settings.setProductSetting(dependencyComponentIniSection, "InstallMode", "0");
        }
    }

    /**
     * Required features are never listed, even though their checkbox state is also consulted.
     */
    private List<String> componentNamesToRemove() {
        final List<String> names = new ArrayList<String>();
        for (Object productFeature : productFeatures) {
            final ProductFeature feature = (ProductFeature) productFeature;
            if (!feature.isRequired() && !isFeatureSelected(feature)) {
                names.add(feature.getName());
            }
        }
        return names;
    }

    /**
     * Delegates to the page, which answers false for any feature that has no checkbox.
     */
    private boolean isFeatureSelected(final ProductFeature feature) {
        return productFeaturesPage.isFeatureSelected(feature);
    }
}
