/*
 * Wraps three INI files (product settings, package header and defaults) and reads or writes keys
 * across them. Reads prefer the defaults file and fall back to product settings. Writes go to
 * product settings and, unless told otherwise, to defaults too. Keys whose name contains "UTF8"
 * are read and written through the INI file's UTF-8 accessors instead of the plain ones.
 */
package com.telteno.riws.wizard;

import com.telteno.riws.shaded.common.util.IniFile;

import java.io.UTFDataFormatException;

public final class SettingsStorage {

    private final IniFile productSettings;

    private final IniFile packageHeader;

    private final IniFile defaultSettings;

    public SettingsStorage(IniFile prodSett, IniFile header, IniFile defaults) {
        productSettings = prodSett;
        packageHeader = header;
        defaultSettings = defaults;
    }
    public IniFile getDefaultSettings() {
        return defaultSettings;
    }
    public IniFile getPackageHeader() {
        return packageHeader;
    }
    public IniFile getProductSettings() {
        return productSettings;
    }
    public void setProductSetting( String section, String keyName, String keyValue) {
        productSettings.setString( section, keyName, keyValue);
    }
    public String getValue( final String section, final String name) {
        String res = getStringFromIni( defaultSettings, section, name);
        // A null or blank default counts as unset, so a default of "  " falls through to the
        // product settings value.
        if ( (res == null ) || ( res.trim().length() == 0)) {
            res = getStringFromIni( productSettings, section, name);
        }
        // Callers never get null; a key missing from both files yields an empty string.
        if ( res == null) {
            res = "";
        }
        return res;
    }
    public String getStringFromIni( final IniFile iniFile, final String section, final String name) {
        String res;
        try {
            final boolean isUTF8 = ( name.contains("UTF8"));
            if ( isUTF8) {
                res = iniFile.getUtf8String( section, name);
            } else {
                res = iniFile.getString( section, name);
            }
        } catch ( UTFDataFormatException e) {
            // An undecodable UTF-8 value is treated as absent, which lets getValue fall back to
            // product settings.
            res = null;
        }
        return res;
    }
    public void setValue( final String section, final String name, final String value) {
        setValue( section, name, value, true);
    }
    public void setValue( final String section, final String name, final String value, boolean changeDefault) {
        final boolean isUTF8 = ( name.contains("UTF8"));
        if ( isUTF8) {
            productSettings.setUtf8String( section, name, value);
            if ( changeDefault) {
                defaultSettings.setUtf8String( section, name, value);
            }
        } else {
            productSettings.setString( section, name, value);
            if ( changeDefault) {
                defaultSettings.setString( section, name, value);
            }
        }
    }

    /**
     * Writes only to product settings; the defaults file is left unchanged.
     */
    public final void saveComponentAsInstalled(final String sectionName, final String installMode) {
        productSettings.setString( sectionName, "RequestInstallMode", installMode);
        productSettings.setString( sectionName, "InstallMode", "1");
    }
}
