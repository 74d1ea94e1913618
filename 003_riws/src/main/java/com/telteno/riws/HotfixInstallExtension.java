/*
 * Connects the hotfix settings to an installation operation. When the operation starts, it loads
 * the product, hotfix and defaults settings. It then either writes fixed reboot values or lets the
 * user edit the settings in a wizard, and saves them. Load and save errors go to the message
 * manager, and API calls that may be absent at run time fall back to a default on
 * NoSuchMethodError.
 */
package com.telteno.riws;

import com.telteno.common.app.Context;
import com.telteno.common.app.ModuleAlreadyInitializedException;
import com.telteno.fsa.extension.AbstractInstallationExtension;
import com.telteno.fsa.extension.StartException;
import com.telteno.fsa.message.MessageManager;
import com.telteno.fsa.product.InstallationOperation;
import com.telteno.fsa.product.ProductVersion;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.wizard.hotfix.HotfixWizard;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

/**
 * Hotfix installation extension class
 */
public class HotfixInstallExtension extends AbstractInstallationExtension implements RiwsConstants {
	private final static String TEMP_DIR_NAME = "temp";
	private final static String DEFAULTS_INI_FILE_NAME = "defaults.ini";
	private final static String PRODUCT_SETTINGS_DEFAULT_PATH = "program/inst/prodsett.ini";
    private final static String HOTFIX_INI_FILE_NAME = "hotfix.ini";

	/**
	 * {@inheritDoc}
	 */
	public void init( Context context ) throws ModuleAlreadyInitializedException {
		super.init( context );
		Resources.setSupportedLocale( getLocale() );
	}

    private Locale getLocale() {
		try {
			// If the session manager at run time lacks this method, the NoSuchMethodError is
			// caught and the JVM default locale is used instead.
			return getSessionManager().getSupportedLocale();
		} catch ( NoSuchMethodError e ) {
			return Locale.getDefault();
		}
    }

    public boolean installationOperationStarted( InstallationOperation operation )
		throws StartException {

		// A load failure is reported inside loadSettings, and the returned settings object is
		// still used below.
		final ProductSettings settings = loadSettings( operation );

		try {
			if ( isRebootPerformedExternally( operation ) ) {
				// Written with checkDefaults false, so only the product settings change and
				// defaults.ini keeps its values; the hotfix.ini flag is set as well and no wizard
				// is shown.
				settings.setValue( "Silent Setup", "Reboot", "3", false );
				settings.setValue( "Silent Setup", "RebootExt", "0", false );
				settings.getHotfixIni().setString( "General", "DisableReboot", "1" );
			} else {
				HotfixWizard wizard = new HotfixWizard( getGUIManager().getMainFrame(), settings );
				wizard.start();
				// An unfinished wizard returns false before saveData or save, so nothing the user
				// edited is written.
				if ( !wizard.isFinished() ) {
					return false;
				}

				wizard.saveData();
			}
			settings.save();
		} catch ( SaveDataException e ) {
			// Any SaveDataException from the try block is shown as an error with its localized and
			// detailed texts, and the method returns false.
			getMessageManager().addMessage(
				null,
				Resources.get( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "installationGroup" ),
				Resources.getDefaultString( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "installationGroup" ),
				this,
				MessageManager.Error,
				e.getLocalizedMessage(),
				e.getMessage()
				);
			return false;
		}
		return true;
	}

	private boolean isRebootPerformedExternally( InstallationOperation operation ) {
		try {
			// Returns false when the operation API at run time has no such method, which sends
			// control down the wizard path.
			return operation.isRebootPerformedExternally();
		} catch ( NoSuchMethodError e ) {
			return false;
		}
    }

	private ProductSettings loadSettings( InstallationOperation operation ) {
		// The product settings and hotfix names are paths the operation resolves, while the
		// defaults path points to a file on disk under the FSA home.
		ProductSettings settings = new ProductSettingsImpl( operation, getProductSettingsPath( operation ), HOTFIX_INI_FILE_NAME, getDefaultsPath() );
		try {
			settings.load();
		} catch ( LoadDataException e ) {
			getMessageManager().addMessage(
				null,
				Resources.get( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "installationGroup" ),
				Resources.getDefaultString( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "installationGroup" ),
				this,
				MessageManager.Error,
				e.getLocalizedMessage(),
				e.getMessage()
				);
		}
		return settings;
	}

	private String getProductSettingsPath( InstallationOperation operation ) {
		// only the first product to install is consulted
		String path = null;

		Iterator iterator = operation.getProductsToInstall().iterator();
		if ( iterator.hasNext() ) {
			path = ( ( ProductVersion )iterator.next() ).getProperty( "prodsettFile" );
		}

		// Used when there are no products to install, or when the first product has no
		// prodsettFile property.
		if ( path == null ) {
			path = PRODUCT_SETTINGS_DEFAULT_PATH;
		}

		return path;
	}

	private String getDefaultsPath() {
		// Appends temp, the platform separator and defaults.ini to the FSA home string as given,
		// so a home of /opt/fsa/ yields /opt/fsa/temp/defaults.ini.
		return new StringBuffer()
			.append ( getSessionManager().getFSAHome() )
			.append ( TEMP_DIR_NAME )
			.append ( File.separator )
			.append ( DEFAULTS_INI_FILE_NAME )
			.toString();
	}

    /*
     * Resolves a class by name for the cached class literal fields.
     */ 
    static Class class$( String className ) {
        Class result = null;
        try {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, so the inline
            // lookups need no catch.
            result = Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
        return result;
    }

    static Class class$com$telteno$riws$HotfixInstallExtension;
}
