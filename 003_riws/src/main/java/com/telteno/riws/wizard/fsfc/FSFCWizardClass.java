/*
 * Collects the settings for one component of a remote installation through a fixed set of wizard
 * pages: language, communication method, server address, communication directory, directory
 * account and custom autoregistration properties. addPages must run first, because it builds the
 * pages and reads the available languages from the header file. initPages then fills the pages
 * from stored values, and saveData writes the user's choices back into the product settings. Which
 * keys saveData writes or removes depends on whether standalone, server or directory communication
 * is chosen.
 */
package com.telteno.riws.wizard.fsfc;

import com.telteno.riws.RiwsConstants;
import com.telteno.riws.common.awt.WizardDialog;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.wizard.WizardComponent;

import java.util.Collection;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public final class FSFCWizardClass extends WizardComponent implements RiwsConstants {
	private LanguagePage languagePage;
	private ChooseCommunicationMethodPage chooseCommunicationMethodPage;
	private ServerPage serverPage;
	private CommDirPage commDirPage;
	private UserPasswordPage userPasswordPage;
	private CustomAutoregistrationPropertiesPage customAutoregistrationPropertiesPage;


	/**
	 * Language codes in header order. Each code's position matches its entry in the language combo
	 * box, so a selected index maps straight back to a code.
	 */
	private Vector languagesAvailable;

	public FSFCWizardClass(WizardDialog wDialog, String installationMode, IniFile iProdSettFile, IniFile iHeader, IniFile iDefaultsFile) {
		super(wDialog, installationMode, iProdSettFile, iHeader, iDefaultsFile);
    }

	public String getFirstPageName() {
		return "LanguagePage";
	}

	/**
	 * Every page field is set here, so initPages and saveData can only run after this method.
	 */
	public void addPages(String firstPageFromNextComponent) {
		// Must run before the LanguagePage is built, because the page takes this list in its
		// constructor.
		readLanguages();

		languagePage = new LanguagePage(languagesAvailable);
		chooseCommunicationMethodPage = new ChooseCommunicationMethodPage(firstPageFromNextComponent);
		serverPage = new ServerPage();
		commDirPage = new CommDirPage();
		userPasswordPage = new UserPasswordPage();
		customAutoregistrationPropertiesPage = new CustomAutoregistrationPropertiesPage();

    	riWizard.addPage(languagePage, "LanguagePage");
    	riWizard.addPage(chooseCommunicationMethodPage, "ChooseCommunicationMethodPage");
    	riWizard.addPage(serverPage, "ServerPage");
    	riWizard.addPage(commDirPage, "CommDirPage");
    	riWizard.addPage(userPasswordPage, "UserPasswordPage");
    	riWizard.addPage(customAutoregistrationPropertiesPage, "CustomAutoregistrationPropertiesPage");

		// The server page jumps straight to the autoregistration page, which skips the directory
		// and account pages.
		serverPage.setNextPageName("CustomAutoregistrationPropertiesPage");
		// Back from the directory page goes to the method chooser rather than to the server page,
		// which sits between them in the add order.
		commDirPage.setPrevPageName("ChooseCommunicationMethodPage");
	}

	public void initPages() {
		String language = getValue("F-Secure common", "SetupLanguage");

		languagePage.selectLanguage(language);

        // An empty stored method falls back to "2", so the server type is preselected. Any value
        // other than "1" or "2" leaves isServerDefault false and selects the directory type.
        String commMethod = getValue("PMSUINST.DLL", "CommunicationMethod");
		if (commMethod.equals("")) {
			commMethod = "2";
		}

        boolean isServerDefault = false;
        if (commMethod.equals("1"))
            isServerDefault = false;
        else if (commMethod.equals("2"))
            isServerDefault = true;

		int policyBasedInstallationInt = -1;
		String policyBasedInstallationStr = prodSett.getString("FSMAINST.DLL", "PolicyBasedInstallation");
		// Integer.parseInt throws NumberFormatException on both null and non-numeric text, so a
		// missing or bad key counts as 1.
		try {
			policyBasedInstallationInt = Integer.parseInt(policyBasedInstallationStr);
		}
		catch (NumberFormatException nfex) {
			policyBasedInstallationInt = 1;
		}
		// Only an explicit 0 offers the standalone choice; 1, any other number and a parse failure
		// disable it.
		if (policyBasedInstallationInt == 0)
			chooseCommunicationMethodPage.setStandaloneEnabled(true);
		else // also if policyBasedInstallationInt == 1
			chooseCommunicationMethodPage.setStandaloneEnabled(false);


		// 0 = server based, 1 = common directory based
		if (isServerDefault)
			chooseCommunicationMethodPage.setSelectedType(ChooseCommunicationMethodPage.SERVER_TYPE);
		else
			chooseCommunicationMethodPage.setSelectedType(ChooseCommunicationMethodPage.COMMDIR_TYPE);

		String serverURL = getValue("PMSUINST.DLL", "FsmsServerUrl");
		serverPage.setServer(serverURL);

		// The UTF-8 key takes priority, and the plain key is read only when the UTF-8 one is
		// empty. The account name below follows the same rule.
		String commDirPath = getValue("PMSUINST.DLL", "CommDirUTF8");
		if (commDirPath.equals("")) {
			commDirPath = getValue("PMSUINST.DLL", "CommDir");
		}
		commDirPage.setCommDir(commDirPath);

		String commDirAccount = getValue("PMSUINST.DLL", "CommDirAccountUTF8");
		if (commDirAccount.equals("")) {
			commDirAccount = getValue("PMSUINST.DLL", "CommDirAccount");
		}
		userPasswordPage.setAccountName(commDirAccount);

		// custom autoregistration properties
		Map customProperties = defaults.getSection("autoreg");
		// If the defaults have no autoreg section, the page keeps whatever properties it already
		// holds.
		if (customProperties != null)
			customAutoregistrationPropertiesPage.setCustomProperties(customProperties);
	}

	/**
	 * The result is always null. The install-mode keys are written for every chosen type before
	 * the branch on communication type.
	 */
	public Collection saveData() {
		prodSett.setString("FSMAINST.DLL", "RequestInstallMode", installMode);
		prodSett.setString("FSMAINST.DLL", "InstallMode", "1");

		prodSett.setString("PMSUINST.DLL", "RequestInstallMode", installMode);
		prodSett.setString("FCINST.DLL", "RequestInstallMode", installMode);
		prodSett.setString("FCINST.DLL", "InstallMode", "1");
		setValue("FCINST.DLL", "AbortIfDesktopExists", "1");

		prodSett.setString("FSMAINST.DLL", "RedefineSettings", "1");
		prodSett.setString("PMSUINST.DLL", "RedefineSettings", "1");

		String language = languagePage.getSelectedLanguage();
		setValue("F-Secure common", "SetupLanguage", language);

		// 2 = workstation standalone
		if (chooseCommunicationMethodPage.getSelectedType() == ChooseCommunicationMethodPage.STANDALONE_TYPE) {
			prodSett.setString("FSMAINST.DLL", "ManagedStandalone", "1");
			prodSett.setString("F-Secure common", "SetupMode", "2");
			prodSett.removeString("PMSUINST.DLL", "CommDir");
			prodSett.removeString("PMSUINST.DLL", "CommDirUTF8");
			prodSett.removeString("PMSUINST.DLL", "CommDirAccount");
			prodSett.removeString("PMSUINST.DLL", "CommDirAccountUTF8");
			prodSett.removeString("PMSUINST.DLL", "CommDirPassword");
			prodSett.removeString("PMSUINST.DLL", "CommDirPasswordUTF8");
			prodSett.removeString("PMSUINST.DLL", "FsmsServerUrl");
		}
		else {
			prodSett.setString("F-Secure common", "SetupMode", "1");
			prodSett.removeString("FSMAINST.DLL", "ManagedStandalone");

			// custom autoregistration properties
			Map customProperties = customAutoregistrationPropertiesPage.getCustomProperties();
			// The properties go to both the product settings and the defaults, and the defaults
			// are what initPages reads the next time.
			if (customProperties != null) {
				prodSett.setSection("autoreg", customProperties);
				defaults.setSection("autoreg", customProperties);
			}


			// 0 = server based
			if (chooseCommunicationMethodPage.getSelectedType() == ChooseCommunicationMethodPage.SERVER_TYPE) {
				setValue("PMSUINST.DLL", "CommunicationMethod", "2");

				setValue("PMSUINST.DLL", "FsmsServerUrl", serverPage.getServer());

				prodSett.removeString("PMSUINST.DLL", "CommDir");
				prodSett.removeString("PMSUINST.DLL", "CommDirUTF8");
				prodSett.removeString("PMSUINST.DLL", "CommDirAccount");
				prodSett.removeString("PMSUINST.DLL", "CommDirAccountUTF8");
				prodSett.removeString("PMSUINST.DLL", "CommDirPassword");
				prodSett.removeString("PMSUINST.DLL", "CommDirPasswordUTF8");
			}
			else {
				setValue("PMSUINST.DLL", "CommunicationMethod", "1");

				setValue("PMSUINST.DLL", "CommDirUTF8", commDirPage.getCommDir());
				setValue("PMSUINST.DLL", "CommDirAccountUTF8", userPasswordPage.getAccountName());

				// The password is written only as a UTF-8 value, and its plain-key form is removed
				// below.
				prodSett.setUTF8String("PMSUINST.DLL", "CommDirPasswordUTF8", userPasswordPage.getAccountPassword());

				prodSett.removeString("PMSUINST.DLL", "CommDir");
				prodSett.removeString("PMSUINST.DLL", "CommDirAccount");
				prodSett.removeString("PMSUINST.DLL", "CommDirPassword");

				prodSett.removeString("PMSUINST.DLL", "FsmsServerUrl");
			}
		}

		return null;
	}

    private void readLanguages() {
        languagesAvailable = new Vector();
        String langField = header.getString("General", "Languages");

        // A missing or empty field gives a one-entry list, ["ENG"].
        if (langField == null || langField.equals(""))
            langField = "ENG";
        // StringTokenizer skips empty tokens, so "ENG,,FIN" gives two codes.
        StringTokenizer stringTokenizer = new StringTokenizer(langField, ",", false);

        while (stringTokenizer.hasMoreTokens()) {
            String tmpStr = stringTokenizer.nextToken();
            // Any spelling of "english" regardless of case becomes "ENG". For example,
            // "English,FIN" gives [ENG, FIN].
            if (tmpStr.toLowerCase().equals("english"))
                tmpStr = "ENG";
            languagesAvailable.addElement(tmpStr);
        }
    }
}
