/*
 * Gives access to three INI files, the product settings, hotfix and defaults files. Reads prefer
 * defaults, and writes can update both product settings and defaults. In the implementation here,
 * the files are null until load runs.
 */
package com.telteno.riws;

import com.telteno.riws.common.util.IniFile;

/**
 * product settings interface
 */
public interface ProductSettings {
    IniFile getDefaultSettings();
    IniFile getProductSettings();
    IniFile getHotfixIni();

	String getValue( String sectionName, String keyName );
    String getProductSettingValue( String sectionName, String keyName );
    String getStringFromIni( IniFile iniFile, String sectionName, String keyName );
	
	void setValue( String sectionName, String keyName, String value );
    void setProductSetting( String sectionName, String keyName, String value );
    void setValue( String sectionName, String keyName, String value, boolean checkDefaults );

    void load() throws LoadDataException;
    void save() throws SaveDataException;
}
