/*
 * Runs the remote-installation wizard when an installation operation starts, then writes the
 * user's choices back into the package. installationOperationStarted maps the operation type and
 * each product to a wizard class. It reads the product-settings ini and package header from the
 * package, and a defaults ini from a temp directory under the FSA home, and hands all three to
 * RemoteInstallationWizard. If the wizard finishes, the returned per-slot component names become
 * product components to remove, the product-settings ini goes back into the package and the
 * defaults ini is saved to disk. dirPath and mesManager are set at the start of each call before
 * createTemp or any error path uses them.
 */
package com.telteno.riws;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.fsa.extension.AbstractInstallationExtension;
import com.telteno.fsa.extension.StartException;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductComponent;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.riws.common.io.FByteArrayOutputStream;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.RemoteInstallationWizard;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class InstallExtension extends AbstractInstallationExtension implements RiwsConstants, Debug
{
    /**
     * Trace handle shared by all instances; getWizardName opens a trace entry with it.
     */
    static JTrace T = JTrace.CREATE_TRACE(InstallExtension.class);

    // -------------------------------------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------------------------------------
    static final String TEMPORARY_DIR_NAME = "temp";
    static final String DEFAULTS_NAME = "defaults.ini";
    static final String PRODSETT_DEFAULT_PATH = "program/inst/prodsett.ini";
    static final String HEADER_NAME = "package.hdr";

    /**
     * Temp directory path ending in a file separator, set at the start of
     * installationOperationStarted; createTemp and the defaults.ini path both need it set first.
     */
    private String dirPath;

    private MessageManager mesManager;

    // -------------------------------------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------------------------------------

    // ------------------------------------------------------------------
    // Return full name of wizard using it's codeName
    // ------------------------------------------------------------------
    private String getWizardName(String productCodeName) throws StartException
    {
        T.BEGIN_METHOD ("getWizardName", productCodeName);
        String result = null;

        // Only two code names are accepted; any other product aborts the whole operation with a
        // StartException before the wizard is shown.
        if (productCodeName.equals(FSAV_CODE_NAME))
        	result = FSAV_WIZARD_NAME;
        else
        if (productCodeName.equals(FSFC_CODE_NAME))
            result = FSFC_WIZARD_NAME;
        else
        {
            // Throw exception
            StartException e = new StartException(Resources.get(InstallExtension.class, "unknownProductCodeName", productCodeName));
            throw e;
        }

        return result;
    }

    // ------------------------------------------------------------------
    // Creates temporary directory for storing ini-files
    // ------------------------------------------------------------------
    private void createTemp()
    {
        File tmpDir = new File(dirPath);
        if (!tmpDir.exists())
        {
            // A mkdir failure is only reported as a level 4 message, not thrown, and the caller
            // still goes on to open defaults.ini in that directory.
            if (!tmpDir.mkdir())
            {
                mesManager.addMessage(
                    null,
                    Resources.get(InstallExtension.class, "installationGroup"),
                    this,
                    4,
                    Resources.get(InstallExtension.class, "errorCreatingTempDir"));
            }
        }
    }

    // -------------------------------------------------------------------------------------------------------
    // Overrided metods
    // -------------------------------------------------------------------------------------------------------
    /**
     * Called when installation operation has started.
     * Returns "true" when the wizard finished and the ini-files were saved.
     */
    public boolean installationOperationStarted(
        InstallationOperation installOperation
    )
    throws StartException
    {
        String dirName = TEMPORARY_DIR_NAME;
        dirPath = this.getSessionManager().getFSAHome() + dirName + File.separator;

        mesManager = this.getMessageManager();
        /** Get information about products, install operation type
         *  and names of ini-files from FSA API
         */
        String [] installClasses = new String[installOperation.getProductsToInstall().size() + 2];
        // Runs parallel to installClasses; the welcome and finish slots stay null because they
        // carry no product components.
        Collection [] installComponents = new Collection[installOperation.getProductsToInstall().size() + 2];
        // Done before the product loop, so an unsupported operation type throws before any wizard
        // class is looked up.
        String installMode = this.getInstallOperationType(installOperation.getOperationType());
        // Used only when there are no products; otherwise the loop overwrites it, so the wizard
        // gets the code name of the last product iterated.
        String riWizardCode = FSAV_CODE_NAME;
        String prodSettFilePathInJar = null;
        int index;

        index = 0;
        installClasses[index] = WELCOME_WIZARD_NAME;
        installComponents[index] = null;

        Iterator productIterator = installOperation.getProductsToInstall().iterator();
        while (productIterator.hasNext())
        {
            ProductVersion product = (ProductVersion)productIterator.next();
            index++;
            riWizardCode = product.getCodeName();
            installClasses[index] = getWizardName (riWizardCode);
            installComponents[index] = product.getAvailableProductComponents();
            // Takes the prodsettFile property of the first product that defines one; later
            // products don't override it, and the default path is used when none defines it.
            if (prodSettFilePathInJar == null)
            	prodSettFilePathInJar = product.getProperty ("prodsettFile"); 
        }

        index++;
        installClasses[index] = FINISH_WIZARD_NAME;
        installComponents[index] = null;

        if (prodSettFilePathInJar == null)
        	prodSettFilePathInJar = PRODSETT_DEFAULT_PATH;
        
        // Get ini-files from FSA API
        IniFile prodSettIni = null;
        IniFile packageHeader = null;
        IniFile defaultsIni = null;

        try
        {
        	byte[] fileBytes = installOperation.getFileBytes (prodSettFilePathInJar);
        	// A file missing from the package is read as empty content instead of aborting, so the
        	// wizard starts from an empty ini.
        	if (fileBytes == null)
        		fileBytes = new byte [0];
            prodSettIni = new IniFile(new ByteArrayInputStream(fileBytes), true);

            fileBytes = installOperation.getFileBytes (HEADER_NAME);
        	if (fileBytes == null)
        		fileBytes = new byte [0]; 
            packageHeader = new IniFile(new ByteArrayInputStream(fileBytes), true);

            // The directory must exist before defaults.ini is opened, since that ini lives on disk
            // under dirPath rather than in the package.
            createTemp();
            defaultsIni = new IniFile(dirPath + DEFAULTS_NAME, true);
        }
        catch (IOException ex)
        {
            // After this message the installation is stopped, since the ini references that were
            // not created are still null.
            mesManager.addMessage(
                null,
                Resources.get(InstallExtension.class, "installationGroup"),
                this,
                4,
                Resources.get(InstallExtension.class, "errorCreatingIniFiles", ex.toString()));
            throw new StartException(ex.toString());
        }
        // These policy and package settings go into the INI_FSMA and INI_COMMON sections before
        // the wizard sees the ini.
        try {
            String anonymousPolicyFilePath = installOperation.getAnonymousPolicyFilePath();
            if (anonymousPolicyFilePath != null)
            {
                prodSettIni.setString(INI_FSMA, "AnonymousPolicyFile", anonymousPolicyFilePath);
            }
           	if (installOperation.isPolicyBasedInstallation())
           		prodSettIni.setString(INI_FSMA, "PolicyBasedInstallation", "1");
           	else
           		prodSettIni.setString(INI_FSMA, "PolicyBasedInstallation", "0");

            String packID = installOperation.getPackageID();
            prodSettIni.setString(INI_COMMON, "packageID", packID);
        }
        catch (Throwable ex)
        {
            // A NoSuchMethodError is swallowed, so if one of these operation methods is absent at
            // run time the remaining settings in the block are skipped and the wizard still runs;
            // any other failure stops the operation.
            if (!(ex instanceof NoSuchMethodError))
            {
                ex.printStackTrace(System.out);
                throw new StartException(ex.toString());
            }
        }
        RemoteInstallationWizard riWizard = null;
        Collection[] namesOfComponetsToRemove = null;
        // Call RemoteInstallationWizard class and save selection of user in the ini-files
        try
        {

            riWizard = new RemoteInstallationWizard(
                getGUIManager().getMainFrame(),
                riWizardCode, installClasses, installMode,
                prodSettIni, packageHeader, defaultsIni);
            riWizard.start();
            // The result is indexed like installClasses: the collection at each product slot holds
            // names of that product's components to remove.
            namesOfComponetsToRemove = riWizard.saveData();
        }
        catch (Exception ex)
        {
            throw new StartException(Resources.get(InstallExtension.class, "errorWizardStart", ex.toString()));
        }

        // An unfinished wizard returns false without changing the package or writing defaults.ini.
        if (riWizard.isFinished())
        {
            Collection componetsToRemove = new ArrayList();
            // A component is marked for removal when its name equals any name in the matching
            // slot; e.g. components FSAV and FSMA with names {"FSMA"} add only FSMA.
            for (index=0;index<installComponents.length;index++)
            {
                if ( (installComponents[index] != null) && (namesOfComponetsToRemove[index] != null) )
                {
                    Iterator componentIterator = installComponents[index].iterator();
                    while (componentIterator.hasNext())
                    {
                    	ProductComponent productComponent = (ProductComponent) componentIterator.next();
                    	String componentName = productComponent.getName();
                        boolean isNeedToBeRemoved = false;
                        Iterator nameIterator = namesOfComponetsToRemove[index].iterator();
                        while (nameIterator.hasNext())
                        {
                            String nameToRemove = (String) nameIterator.next();
                            if (componentName.equals(nameToRemove))
                            {
                                isNeedToBeRemoved = true;
                                break;
                            }
                        }
                        if (isNeedToBeRemoved)
                        {
                            componetsToRemove.add(productComponent);
                        }
                    }
                }
            }
    		// Passed even when nothing matched, in which case the collection is empty.
    		installOperation.setProductComponentsToRemove (componetsToRemove);
            
            try
            {
                FByteArrayOutputStream out = new FByteArrayOutputStream ();
                prodSettIni.writeTo(out);
                // The edited ini is stored under the same path it was read from, so a
                // product-specific prodsett path is kept.
                installOperation.addFile(prodSettFilePathInJar, out.toByteArray());
                // Saved to the temp directory on disk, not into the package.
                defaultsIni.writeTo(dirPath + DEFAULTS_NAME);
                return true;
            }
            catch (IOException ex)
            {
                String[] arguments = { dirPath, ex.toString() };
                mesManager.addMessage(
                    null,
                    Resources.get(InstallExtension.class, "installationGroup"),
                    this,
                    4,
                    Resources.get(InstallExtension.class, "errorSavingIniFiles", arguments));
                // A save failure returns false, but the components to remove have already been set
                // on the operation.
                return false;
            }

        }
        else
        {
            return false;
        }
    } // installationOperationStarted()

    /**
     * Maps the operation type to the mode string given to the wizard: 0 gives "1" and 2 gives "2",
     * while 1 throws a wrongExtension StartException and any other value throws an unknown-type
     * StartException.
     */
    public String getInstallOperationType(int operationType)
    throws StartException
    {
        String installOpType = "";

        switch(operationType)
        {
            case 0:
                installOpType = "1";
                break;
            case 1:
                throw new StartException(Resources.get(InstallExtension.class, "wrongExtension"));
            case 2:
                installOpType = "2";
                break;
            default:
                throw new StartException(Resources.get(InstallExtension.class, "unkonwnInstallOperationType"));
        }

        return installOpType;
    }

} // class InstallExtension
