package com.telteno.riws;

import com.telteno.common.app.Context;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.riws.shaded.common.io.ByteArray;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.io.IOException;
import java.util.Iterator;

/**
 * An installation extension that merely adds parameters to the uninstall imperative to enable
 * silent uninstallation.
 */
public class UninstallExtension extends InstallExtensionBase {
    /**
     * Sets the resource locale from the session, as InstallExtension does, after super.init.
     */
    public void init(Context context)
    {
        super.init(context);
        ResourceUtils.setResourceLocale(getSessionManager().getSupportedLocale());
    }

    /**
     * Update the uninstall imperative to enable silent uninstallation. The operation is always
     * completed successfully. All originating exceptions lead to runtime exceptions.
     * @return true always
     */
    public boolean installationOperationStarted(InstallationOperation installOperation) {
        // Code names are collected in the iteration order of getProductsToInstall.
        String[] uninstalledProducts = new String[installOperation.getProductsToInstall().size()];
        int index = 0;
        for(Iterator iterator = installOperation.getProductsToInstall().iterator(); iterator.hasNext();) {
            uninstalledProducts[index++] = ((ProductVersion)iterator.next()).getCodeName();
        }

        // Missing entries come back as empty INIs. package.ini is rewritten in full from the
        // parsed copy.
        IniFile packageHeader = readIniFileFromPackage(installOperation, "package.hdr");
        IniFile packageIni    = readIniFileFromPackage(installOperation, "package.ini");
        updateUninstallProperties(packageHeader, packageIni, uninstalledProducts);

        try {
            ByteArray out = new ByteArray();
            packageIni.writeTo(out);
            // Replaces the package.ini entry in the package with the updated content.
            installOperation.addFile("package.ini", out.getBytesCopy());
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Update the uninstall imperative package.ini to enable silent uninstallation.
     *
     * @param packageHeader package.hdr
     * @param packageIni    package.ini
     * @param uninstalledProducts the codenames of the products being uninstalled
     * @throws IllegalArgumentException if package.hdr has no uninstall arguments for one of the products
     */
    private void updateUninstallProperties(IniFile packageHeader, IniFile packageIni, String[] uninstalledProducts) {
        // Combine all the uninstall arguments from all products
        StringBuilder uninstallCommand = new StringBuilder();
        // The command starts with [Uninstall] Program1, and each product's UninstallArgument is
        // appended after a space. For example, "uninst.exe" with "/a" and "/b" becomes "uninst.exe
        // /a /b".
        uninstallCommand.append(packageHeader.getString("Uninstall", "Program1"));
        for(int index = 0; index < uninstalledProducts.length; index++) {
            String productName = uninstalledProducts[index];
            String uninstallArguments = packageHeader.getString(productName, "UninstallArgument");
            // A single product without arguments throws, and package.ini is then never written.
            if(uninstallArguments == null) {
                throw new IllegalArgumentException("There are no uninstall arguments for product " + productName);
            }
            uninstallCommand = uninstallCommand.append(" ").append(uninstallArguments);
        }
        // Only the in-memory header changes. Its [Uninstall] section is then copied into
        // package.ini as [run].
        packageHeader.setString("Uninstall", "Program1", uninstallCommand.toString());

        // Write back the package.ini
        packageIni.setSection("run", packageHeader.getSection("Uninstall"));
    }
}
