package com.telteno.riws;

/**
 * Product code names, wizard class names, component names and ini section names shared by the
 * install and uninstall extensions.
 */
public interface RiwsConstants
{
	// -------------------------------------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------------------------------------
    /**
	 * Internal name for the products (FSAVCS ).
	 */
	public static final String FSAV_CODE_NAME = "FSAVCS"; // Anti-Virus
	/**
	 * Internal name for the products (FileCrypto).
	 */
	public static final String FSFC_CODE_NAME = "FileCrypto"; // FileCrypto

	// Full name for wizard products
    public static final String FSAV_WIZARD_NAME = "com.telteno.riws.wizard.fsav.FSAVWizardClass";
    /**
     * Fully qualified class names; they must stay in step with the wizard classes of these names.
     */
    public static final String FSFC_WIZARD_NAME = "com.telteno.riws.wizard.fsfc.FSFCWizardClass";
	public static final String WELCOME_WIZARD_NAME = "com.telteno.riws.wizard.welcome.WelcomeWizardClass";
	public static final String FINISH_WIZARD_NAME = "com.telteno.riws.wizard.finish.FinishWizardClass";

	/**
	 * Component code names; the comparison with ProductComponent names is exact, so case matters.
	 */
	public static final String IS_COMPONENT_NAME = "FSAVFW";
	public static final String ES_COMPONENT_NAME = "FSAVES";
	public static final String BW_COMPONENT_NAME = "FSBW";
	
	// Product components
	public static final String AV_COMPONENT_NAME = "FSAV"; // Anti-Virus
	public static final String MA_COMPONENT_NAME = "FSMA"; // Management Agent

    // Ini-file names
    public static final String INI_FSMA = "FSMAINST.DLL"; // Policy Manager Agent
	/**
	 * Values ending in ".DLL" are used as ini section names; INI_FSMA is the section that receives
	 * the policy keys at install time.
	 */
	public static final String INI_FSAV = "FSAVINST.DLL"; // Anti-Virus
    public static final String INI_FSFC = "FCINST.DLL"; // File Crypto
    public static final String INI_PMSUPPORT = "PMSUINST.DLL"; // Platform support
    public static final String INI_ISHIELD = "FWINST.DLL"; // Firewall
    public static final String INI_SIDEGRADE = "FSSGSUP.DLL"; //side grade
    public static final String INI_FWES     = "FWESINST.DLL";
    public static final String INI_BACKWEB     = "FSBWINST.DLL"; //bw
	/**
	 * Section that receives "packageID" during installation.
	 */
	public static final String INI_COMMON = "F-Secure common";
	public static final String INI_ESCANNING = "ES_SETUP.DLL"; // ES
	public static final String INI_SILENT_SETUP = "Silent Setup";
	public static final String INI_AUTOREG_CUSTOM_PROPERTIES = "autoreg";
}
