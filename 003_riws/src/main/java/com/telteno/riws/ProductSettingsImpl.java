/*
 * Holds the three settings INI files for one installation operation. The product settings and
 * hotfix files are read from, and written back into, the operation as byte arrays. defaults.ini
 * lives on disk in a directory that load creates if it is absent. Reads look in defaults first and
 * fall back to product settings; writes go to product settings and, unless told otherwise, to
 * defaults too. Keys containing UTF8 use the INI file's UTF-8 methods.
 */
package com.telteno.riws;

import com.telteno.fsa.product.InstallationOperation;
import com.telteno.riws.common.io.FByteArrayOutputStream;
import com.telteno.riws.common.util.IniFile;
import com.telteno.riws.common.util.Resources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UTFDataFormatException;

public final class ProductSettingsImpl implements ProductSettings {
    private final InstallationOperation operation;
    private final String productSettingsPath;
    private final String hotfixPath;
    private final String defaultSettingsPath;

    private IniFile prodSettIni;
    private IniFile hotfixIni;
    private IniFile defaultsIni;

    public ProductSettingsImpl( InstallationOperation operation, String productSettingsPath, String hotfixPath, String defaultSettingsPath ) {
        this.operation = operation;
        this.productSettingsPath = productSettingsPath;
        this.hotfixPath = hotfixPath;
        this.defaultSettingsPath = defaultSettingsPath;
    }

    public void load() throws LoadDataException {
        // Loaded in this order, and a failure throws at once, so the fields after the failing one
        // stay null.
        prodSettIni = createIniFile( productSettingsPath );
        hotfixIni = createIniFile( hotfixPath );
        defaultsIni = createDefaultsIni();
    }

    private IniFile createIniFile( String iniFileName ) throws LoadDataException {
        IniFile iniFile = null;
        try {
            byte[] source = operation.getFileBytes( iniFileName );
            if ( source == null ) {
                // missing file: start with an empty one
                source = new byte[0];
            }
            iniFile = new IniFile( new ByteArrayInputStream( source ), true );
        } catch ( IOException e ) {
            // Any read or parse error becomes a LoadDataException holding both the detailed and
            // the localized text of the cause.
            throw new LoadDataException(
                Resources.getDefaultString( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorCreatingIniFiles", e.getMessage() ),
                Resources.get( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorCreatingIniFiles", e.getLocalizedMessage() )
            );
        }

        return iniFile;
    }

    private IniFile createDefaultsIni() throws LoadDataException {
        IniFile iniFile = null;

		// Runs first, so the directory of the defaults file exists before the file is opened here
		// and written later by save.
		createTempDir();

        try {
            iniFile = new IniFile( defaultSettingsPath, true );
        } catch ( IOException e ) {
            throw new LoadDataException(
                Resources.getDefaultString( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorCreatingIniFiles", e.getMessage() ),
                Resources.get( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorCreatingIniFiles", e.getLocalizedMessage() )
            );
        }

        return iniFile;
    }

	private void createTempDir() throws LoadDataException {
		// Only the immediate parent is created, with mkdir; if the directory above it is missing
		// too, mkdir returns false and loading fails.
		File dir = new File( defaultSettingsPath ).getParentFile();
		if ( dir.exists() ) {
			// do nothing
		} else {
			boolean result = dir.mkdir();
			if ( !result ) {
				throw new LoadDataException(
					Resources.getDefaultString( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorCreatingTempDir" ),
					Resources.get( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorCreatingTempDir" )
				);
			}
		}
	}

	/**
	 * Stops at the first IOException, so files after it are not written. The error message always
	 * names the defaults path. Defaults that failed to load are not written.
	 */
	public void save() throws SaveDataException {
        try {
            saveFile( prodSettIni, productSettingsPath );
            saveFile( hotfixIni, hotfixPath );
            if ( defaultsIni != null )
                defaultsIni.writeTo( defaultSettingsPath );
        } catch ( IOException e ) {
            throw new SaveDataException(
                Resources.getDefaultString( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorSavingIniFiles", defaultSettingsPath, e.toString() ),
                Resources.get( class$com$telteno$riws$HotfixInstallExtension == null ? (class$com$telteno$riws$HotfixInstallExtension = class$( "com.telteno.riws.HotfixInstallExtension" )) : class$com$telteno$riws$HotfixInstallExtension, "errorSavingIniFiles", defaultSettingsPath, e.toString() )
            );
        }
    }

    private void saveFile( IniFile iniFile, String path ) throws IOException {
        // Serialises the INI in memory and hands the bytes to the operation under the same path
        // that createIniFile read it from.
        final FByteArrayOutputStream outputStream = new FByteArrayOutputStream();
        iniFile.writeTo( outputStream );

        operation.addFile( path, outputStream.toByteArray() );
    }

    public IniFile getDefaultSettings() {
        return defaultsIni;
    }

    public IniFile getProductSettings() {
        return prodSettIni;
    }

    public IniFile getHotfixIni() {
        return hotfixIni;
    }

    /**
     * Writes only the product settings file, and uses the plain string setter even for keys
     * containing UTF8.
     */
    public void setProductSetting( final String sectionName, final String keyName, final String newValue ) {
        prodSettIni.setString( sectionName, keyName, newValue );
    }

    public String getValue( final String sectionName, final String keyName ) {
        // Example: defaults holding only spaces and product settings holding X gives X; with
        // neither set, the result is an empty string.
        String value = getStringFromIni( defaultsIni, sectionName, keyName );

        // fall back to prodsett.ini when no default value is set
        if ( value == null || value.trim().length() == 0 ) {
            value = getStringFromIni( prodSettIni, sectionName, keyName );
        }

        // A blank product settings value reaching here is returned untrimmed, so only a missing
        // value becomes empty.
        return value == null ? "" : value;
    }

    public String getProductSettingValue( final String sectionName, final String keyName ) {
        // Unlike getValue, there is no defaults lookup; a value of two spaces returns an empty
        // string, and any other value comes back untrimmed.
        final String value = getStringFromIni( prodSettIni, sectionName, keyName );

        // return empty string if such key not present in prodsett.ini
        return value == null || value.trim().length() == 0 ? "" : value;
    }

    public String getStringFromIni( IniFile iniFile, String sectionName, String keyName ) {
        String value;
		try {
			// The match is case-sensitive and may fall anywhere in the key, so NameUTF8 uses the
			// UTF-8 reader and Utf8Name does not.
			value = keyName.indexOf( "UTF8" ) != -1 ? iniFile.getUTF8String( sectionName, keyName ) : iniFile.getString( sectionName, keyName );
		} catch ( UTFDataFormatException e ) {
			// malformed UTF-8 data is treated as a missing value
			value = null;
		}

        return value;
    }

    public void setValue( final String sectionName, final String keyName, final String newValue ) {
        // Updates defaults.ini as well as product settings.
        setValue( sectionName, keyName, newValue, true );
    }

    public void setValue( final String sectionName, final String keyName, final String newValue, final boolean checkDefaults ) {
        // Uses the same UTF8 test as getStringFromIni, so a key is written and read back in the
        // same encoding.
        if( keyName.indexOf( "UTF8" ) != -1 ) {
            // unicode value
            prodSettIni.setUTF8String( sectionName, keyName, newValue );
            // When true, the defaults file gets the same value, so a later getValue returns it
            // from defaults.
            if( checkDefaults ) {
                defaultsIni.setUTF8String( sectionName, keyName, newValue );
            }
        } else {
            prodSettIni.setString( sectionName, keyName, newValue );
            if( checkDefaults ) {
                defaultsIni.setString( sectionName, keyName, newValue );
            }
        }
    }

    /*
     * Resolves a class by name for the cached class literal fields.
     */ 
    static Class class$( String className ) {
        // Converts the checked lookup failure into NoClassDefFoundError, so callers need no catch.
        Class result = null;
        try {
            result = Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
        return result;
    }

    /**
     * Holds the class of HotfixInstallExtension, so every error message here is looked up in that
     * class's resources; it is null until the first lookup.
     */
    static Class class$com$telteno$riws$HotfixInstallExtension;
}
