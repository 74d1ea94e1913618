/*
 * When an uninstall operation starts, adds each product's uninstall argument to the package's
 * uninstall command. installationOperationStarted maps every product to its header section name
 * and reads package.ini and package.hdr from the package. updateUninstallProperties then extends
 * Program1 in the header's Uninstall section and sets that section as "run" in package.ini, which
 * is stored back into the package. Read and write failures are reported through the message
 * manager, and the method returns true unless a product is unsupported.
 */
package com.telteno.riws;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.fsa.extension.AbstractInstallationExtension;
import com.telteno.fsa.extension.StartException;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.riws.common.io.FByteArrayOutputStream;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.common.util.Resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

public class UninstallExtension extends AbstractInstallationExtension implements RiwsConstants, Debug
{
    static JTrace T = JTrace.CREATE_TRACE(UninstallExtension.class);

    // ---------------------------------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------------------------------
    static final String INI_NAME = "package.ini";
    static final String HEADER_NAME = "package.hdr";
	/**
	 * Set at the start of installationOperationStarted and used for its error messages.
	 */
	private MessageManager mesManager;

    // -------------------------------------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------------------------------------

    // ----------------------------------------------------------------------
    // Return name of name of section to uninstall product using it's codeName
    // ----------------------------------------------------------------------
    private String getSectionName(String productCodeName)
        throws StartException
    {
    	String result = null;

        // Only FSAVCS is supported and its section name is the code name itself; any other product
        // throws before any file is read.
        if (productCodeName.equals(FSAV_CODE_NAME))
            result = FSAV_CODE_NAME;
        else
        {
            throw new StartException(Resources.get(UninstallExtension.class, "unknownProductCodeName", productCodeName));
        }

        return result;
    }

    // -------------------------------------------------------------------------------------------------------
    // Overrided metods
    // -------------------------------------------------------------------------------------------------------
    public boolean installationOperationStarted(InstallationOperation installOperation)
        throws StartException
    {
    	// Never changed, so the method returns true whether or not the ini files could be read or
    	// written.
    	boolean ret=true;

	    mesManager = this.getMessageManager();

        // Get information about products and ini-files files from FSA API
        String [] uninstallClasses = new String[installOperation.getProductsToInstall().size()];
        int index = 0;
        Iterator productIterator = installOperation.getProductsToInstall().iterator();
        while (productIterator.hasNext())
        {
            ProductVersion product = (ProductVersion)productIterator.next();
            uninstallClasses[index++] = getSectionName(product.getCodeName());
        }
        // Get ini-files from FSA API
        IniFile packageHeader = null;
        IniFile packageIni = null;
        try
        {
        	byte[] fileBytes = installOperation.getFileBytes (INI_NAME);
        	// A file missing from the package is read as empty content instead of aborting.
        	if (fileBytes == null)
        		fileBytes = new byte [0];
            packageIni = new IniFile(new ByteArrayInputStream(fileBytes));

            fileBytes = installOperation.getFileBytes (HEADER_NAME);
        	if (fileBytes == null)
        		fileBytes = new byte [0];
            packageHeader = new IniFile(new ByteArrayInputStream(fileBytes));
        }
        catch (IOException ex)
        {
            // The operation ends after this message, so the update below never sees a null ini
            // reference.
            mesManager.addMessage(
                null,
                Resources.get(UninstallExtension.class, "uninstallationGroup"),
                this,
                4,
                Resources.get(UninstallExtension.class, "errorCreatingIniFiles"));
            return ret;
        }
        // Changes the header only in memory; package.hdr itself is not stored back, so its update
        // reaches the package only through the run section of package.ini.
        updateUninstallProperties(packageHeader, packageIni, uninstallClasses);

        try
        {
            FByteArrayOutputStream out = new FByteArrayOutputStream ();
            packageIni.writeTo(out);
            installOperation.addFile(INI_NAME, out.toByteArray());
        }
        catch (IOException ioex)
        {
            // A write failure is reported, yet the method still returns true.
            mesManager.addMessage(
                null,
                Resources.get(UninstallExtension.class, "uninstallationGroup"),
                this,
                4,
                Resources.get(UninstallExtension.class, "errorWritingIniFile"));
        }

        return ret;
    }

    /*-------------------------------------------------------------------------------------------
     *  updateUninstallProperties
     *-------------------------------------------------------------------------------------------
	 *  DESCRIPTION: Appends the uninstall argument of each product, in the order of
	 *      uninstallClasses, to "Program1" of the header's "Uninstall" section and
	 *      copies that section as the "run" section of package.ini.
     */
    private void updateUninstallProperties(IniFile packageHeader, IniFile packageIni, String[] uninstallClasses)
    {
        String programEntry = new String();
		String fsmaArgument = null;

		// Each argument found is appended with a leading space, e.g. Program1 "setup.exe" with an
		// FSAVCS argument "/u" gives "setup.exe /u".
		programEntry = packageHeader.getString("Uninstall", "Program1");
		for(int i=0;i<uninstallClasses.length;i++)
		{
			String productName = uninstallClasses[i];
            String tmpUninstallArg = packageHeader.getString(productName, "UninstallArgument");
			// A product without UninstallArgument is reported as not uninstalled and skipped,
			// while the other products are still appended.
			if(tmpUninstallArg == null)
			{
				// Get message manager
				MessageManager messageManager = getMessageManager();
				messageManager.addMessage(
					null,
					Resources.get(UninstallExtension.class, "ErrorMessages.UninstallationGroup"),
					this,
					4,
					Resources.get(UninstallExtension.class, "ErrorMessages.ProductNotUninstalled", productName));
			}
			else
			{
				programEntry = programEntry.concat(" " + tmpUninstallArg);
			}
		}
		packageHeader.setString("Uninstall", "Program1", programEntry);
		// Runs after Program1 is updated, so the run section of package.ini gets the extended
		// command.
		packageIni.setSection("run", packageHeader.getSection("Uninstall"));

    } // updateUninstallProperties()

} // class UninstallExtension
