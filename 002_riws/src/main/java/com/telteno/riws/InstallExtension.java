package com.telteno.riws;

import com.telteno.common.app.Context;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.riws.shaded.common.io.ByteArray;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.wizard.DataSavingException;
import com.telteno.riws.wizard.RemoteInstallationWizard;
import com.telteno.riws.wizard.WizardComponent;
import com.telteno.riws.wizard.fsav.FsavWizard;
import com.telteno.riws.wizard.fspmp.FspmpWizard;
import com.telteno.riws.wizard.psb.PsbWizard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An installation extension that implements the remote installation functionality.
 */
public class InstallExtension extends InstallExtensionBase {
    /** The temporary directory containing defaults.ini from previous installations */
    private File tempDir;

    /**
     * Resource strings, including the wrongExtension message in getInstallMode and the
     * CommonStrings constants, are looked up in the session's supported locale. This is set after
     * super.init.
     */
    public void init(Context context)
    {
        super.init(context);
        ResourceUtils.setResourceLocale(getSessionManager().getSupportedLocale());
    }

    /**
     * Display the Remote Installation Wizard to position user thru the remote installation process.
     * @return true if the operation succeeded
     */
    public boolean installationOperationStarted(InstallationOperation installOperation) {
        // Assigned before anything else because saveProdSetInit writes defaults.ini into this same
        // directory.
        tempDir = new File(getSessionManager().getTempDirectory());

        // Run the remote installation wizard
        WizardComponent[] wizards = new WizardComponent[installOperation.getProductsToInstall().size()];
        Collection[] installComponents = new Collection[installOperation.getProductsToInstall().size()];
        String installMode = getInstallMode(installOperation);
        // The loop overwrites this, so after it the variable holds the last product's code name.
        // The default survives only when there are no products.
        String riWizardCode = "FSAVCS";  // default value for wizard code

        int index = 0;
        // As with riWizardCode, this ends up holding the last product's prodsettFile property.
        String prodSettFilePathInJar = null;
        // fetching the appropriate wizard for every product to install
        for(Iterator i = installOperation.getProductsToInstall().iterator(); i.hasNext();) {
            ProductVersion product = (ProductVersion)i.next();
            riWizardCode = product.getCodeName();
            // An unsupported code name throws here, which aborts the whole operation before any
            // package file is read.
            wizards[index] = getWizard(riWizardCode);
            // Slot i of wizards and installComponents describes the same product.
            // setRemovedComponents relies on this alignment.
            installComponents[index] = product.getAvailableProductComponents();
            prodSettFilePathInJar = product.getProperty("prodsettFile");
            index++;
        }

        // A package entry that is not found parses as an empty INI, so the setString calls below
        // still have a target.
        IniFile prodSettIni   = readIniFileFromPackage(installOperation, prodSettFilePathInJar);
        IniFile packageHeader = readIniFileFromPackage(installOperation, "package.hdr");
        // Creates the directory so defaults.ini can be written back after the wizard finishes.
        tempDir.mkdirs();
        // A missing or unreadable defaults.ini gives an empty IniFile rather than an error.
        IniFile defaultsIni   = readDefaultsIni(new File(tempDir, "defaults.ini"));

        String anonymousPolicyFilePath = installOperation.getAnonymousPolicyFilePath();
        // When no anonymous policy path is given, any AnonymousPolicyFile value already in the
        // product settings is kept.
        if(!StringUtils.isNullOrEmpty(anonymousPolicyFilePath)){
            prodSettIni.setString("FSMAINST.DLL", "AnonymousPolicyFile", anonymousPolicyFilePath);
        }
        // Always overwritten, as "1" for policy-based installation and "0" otherwise.
        prodSettIni.setString("FSMAINST.DLL", "PolicyBasedInstallation", installOperation.isPolicyBasedInstallation() ? "1" : "0");
        prodSettIni.setString("F-Secure common", "packageID", installOperation.getPackageID());

        try {
            RemoteInstallationWizard remoteInstallationWizard = new RemoteInstallationWizard(
                    getGUIManager().getMainFrame(), installOperation, riWizardCode, wizards, installComponents,
                    installMode, prodSettIni, packageHeader, defaultsIni
            );
            remoteInstallationWizard.start();
            // If the wizard is cancelled, nothing is saved and the package is left unchanged.
            if (remoteInstallationWizard.isFinished()) {
                // Returns one collection of component names per product, indexed like
                // installComponents.
                Collection[] namesOfComponentsToRemove = remoteInstallationWizard.saveData();
                setRemovedComponents(installComponents, namesOfComponentsToRemove, installOperation);
                // Runs after the removed components are recorded. The wizard's changes to
                // prodSettIni and defaultsIni are written only on this path.
                saveProdSetInit(prodSettIni, installOperation, prodSettFilePathInJar, defaultsIni);
                return true;
            } else {
                return false;
            }
        } catch(DataSavingException e) {
            // Wrapped because installationOperationStarted declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Read the defaults.ini file, or if it's not found, return an empty one.
     * @return The defaults.ini file if found from the temp directory, otherwise a new empty IniFile instance
     */
    private IniFile readDefaultsIni(File defaultsIniFile) {
        // An IOException, for example when the file is absent on the first run, falls through to
        // an empty IniFile.
        try {
            return new IniFile(defaultsIniFile, true);
        } catch (IOException ex) {
            // so defaults.ini default value is empty
        }
        return new IniFile();
    }

    /**
     * Add prodset.ini to the installation package, and save defaults.ini to the temporary directory.
     * @param prodSettIni prodset.ini
     * @param installOperation the current installation operation
     * @param prodSettFilePathInJar the path of prodset.ini in the package, or null if there is none
     * @param defaultsIni defaults.ini
     */
    private void saveProdSetInit(IniFile prodSettIni, InstallationOperation installOperation,
                                 String prodSettFilePathInJar, IniFile defaultsIni) {
        try {
            // With no prodsettFile path, nothing is added to the package, but defaults.ini below
            // is still written.
            if(prodSettFilePathInJar != null){
                ByteArray out = new ByteArray();
                prodSettIni.writeTo(out);
                installOperation.addFile(prodSettFilePathInJar, out.getBytesCopy());
            }
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
        try {
            // A failure to write defaults.ini is ignored, so a finished wizard still reports
            // success.
            defaultsIni.writeTo(new File(tempDir, "defaults.ini"));
        } catch(IOException ignored) {
        }
    }

    /**
     * Mark the components that are marked in the wizard as those to be removed to the given
     * {@link InstallationOperation}.
     * @param installComponents the product components being wizarded
     * @param namesOfComponentsToRemove product-wise names of components to be removed
     * @param installOperation the current installation operation
     */
    private void setRemovedComponents(Collection[] installComponents, Collection[] namesOfComponentsToRemove, InstallationOperation installOperation) {
        // Builds the complete removal list. Products whose entry is null in either array
        // contribute nothing. If nothing was chosen, an empty list is set. Names match exactly:
        // for components A, B, C and names {"B"}, only B is removed.
        Collection componentsToRemove = new ArrayList();
        for(int index = 0; index < installComponents.length; index++) {
            if(installComponents[index] != null && namesOfComponentsToRemove[index] != null) {
                for(Iterator i = installComponents[index].iterator(); i.hasNext();) {
                    ProductComponent productComponent = (ProductComponent)i.next();
                    String componentName = productComponent.getName();
                    boolean isNeedToBeRemoved = false;
                    for(Iterator j = namesOfComponentsToRemove[index].iterator(); j.hasNext();) {
                        String nameToRemove = (String)j.next();
                        if(componentName.equals(nameToRemove)) {
                            isNeedToBeRemoved = true;
                            break;
                        }
                    }
                    if(isNeedToBeRemoved) {
                        componentsToRemove.add(productComponent);
                    }
                }
            }
        }
        installOperation.setProductComponentsToRemove(componentsToRemove);
    }

    /**
     * Get the wizard for the specified product code name.
     * @param productCodeName the product code name eg. FSAVCS
     * @return the appropriate wizard for the given product
     */
    private WizardComponent getWizard(String productCodeName) {
        // Matching is exact and case-sensitive. Each call returns a new wizard instance.
        if(productCodeName.equals("FSAVCS") || productCodeName.equals("FSAV4S") || productCodeName.equals("FSAV4W")) {
            return new FsavWizard();
        } else if(productCodeName.equals("PSB") || productCodeName.equals("PSB4S") || productCodeName.equals("PSBESS")) {
            return new PsbWizard();
        } else if(productCodeName.equals("FSPMP")) {
            return new FspmpWizard();
        }
        throw new IllegalArgumentException("No wizards available for product " + productCodeName);
    }

    /**
     * @param operation operation
     * @return the appropriate installation mode F-Secure installation framework wants for an F-Secure installation
     * operation
     */
    private String getInstallMode(InstallationOperation operation) {
        // Install gives "1", or "2" when policy-based. Upgrade always gives "2". Uninstall and any
        // other type throw.
        int operationType = operation.getOperationType();
        switch(operationType) {
            case 0: // install
                if(operation.isPolicyBasedInstallation()){
                    return "2";
                } else {
                    return "1";
                }
            case 1: // uninstall
                throw new IllegalArgumentException(ResourceUtils.getResourceString("wrongExtension"));
            case 2: // upgrade
                return "2";
            default:
                throw new IllegalArgumentException("Unknown operation type: " + operationType);
        }
    }
}
