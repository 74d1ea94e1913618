/*
 * Stand-in for the administration console that loads the installation extensions: an operation on an
 * installation package kept in a folder, one file per entry. Entries that extensions add or
 * replace are held until writeChanges puts them into the folder.
 */
package com.telteno.fsa.product;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class InstallationOperation {
    private final File packageFolder;
    private final int operationType;
    private final Collection<ProductVersion> products;
    private final boolean policyBased;
    private final boolean rebootPerformedExternally;
    private final String packageID;
    private final String anonymousPolicyFilePath;
    private final Map<String, byte[]> changedEntries = new LinkedHashMap<String, byte[]>();
    private Collection componentsToRemove = new ArrayList();

    /**
     * @param operationType 0 install, 1 uninstall, 2 upgrade
     */
    public InstallationOperation(File packageFolder, int operationType, Collection<ProductVersion> products,
        boolean policyBased, boolean rebootPerformedExternally, String packageID, String anonymousPolicyFilePath) {
        this.packageFolder = packageFolder;
        this.operationType = operationType;
        this.products = products;
        this.policyBased = policyBased;
        this.rebootPerformedExternally = rebootPerformedExternally;
        this.packageID = packageID;
        this.anonymousPolicyFilePath = anonymousPolicyFilePath;
    }

    public Collection<ProductVersion> getProductsToInstall() {
        return products;
    }

    public int getOperationType() {
        return operationType;
    }

    public boolean isPolicyBasedInstallation() {
        return policyBased;
    }

    public boolean isRebootPerformedExternally() {
        return rebootPerformedExternally;
    }

    public String getAnonymousPolicyFilePath() {
        return anonymousPolicyFilePath;
    }

    public String getPackageID() {
        return packageID;
    }

    /**
     * The entry's bytes, as last added or as in the package folder; null when there is no such
     * entry or no name.
     */
    public byte[] getFileBytes(String entryName) throws IOException {
        if (entryName == null) {
            return null;
        }
        byte[] changed = changedEntries.get(entryName);
        if (changed != null) {
            return changed.clone();
        }
        File file = new File(packageFolder, entryName);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Adds the entry to the package, or replaces it. */
    public void addFile(String entryName, byte[] bytes) {
        changedEntries.put(entryName, bytes.clone());
    }

    public void setProductComponentsToRemove(Collection components) {
        componentsToRemove = components;
    }

    public Collection getProductComponentsToRemove() {
        return componentsToRemove;
    }

    /** The names of the entries added or replaced so far. */
    public Collection<String> getChangedEntryNames() {
        return changedEntries.keySet();
    }

    /** Writes the added and replaced entries into the package folder. */
    public void writeChanges() throws IOException {
        for (Map.Entry<String, byte[]> entry : changedEntries.entrySet()) {
            File file = new File(packageFolder, entry.getKey());
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), entry.getValue());
        }
    }
}
