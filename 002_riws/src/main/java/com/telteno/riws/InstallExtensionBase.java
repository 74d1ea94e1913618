package com.telteno.riws;

import com.telteno.fsa.extension.AbstractInstallationExtension;
import com.telteno.fsa.product.InstallationOperation;
import org.apache.commons.lang.ArrayUtils;
import com.telteno.riws.shaded.common.util.IniFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Abstract base class for installation extensions. Contains some convenience methods to read data from
 * the installation package.
 */
abstract class InstallExtensionBase extends AbstractInstallationExtension {

    /**
     * Read an INI file from the package file.
     *
     * @param installOperation the current installation operation
     * @param fileName the path and filename to the INI file in package
     * @return the parsed INI file
     * @throws RuntimeException if the INI file could not be parsed from the package
     */
    protected final IniFile readIniFileFromPackage(InstallationOperation installOperation, String fileName) {
        // Because readEntryBytes never returns null, an entry that is not found parses as an empty
        // INI instead of failing. Read and parse errors surface as RuntimeException.
        try {
            byte[] bytes = readEntryBytes(installOperation, fileName);
            return new IniFile(new ByteArrayInputStream(bytes), true);
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Read the contents of a file as a byte array.
     *
     * @param installOperation the current installation operation
     * @param fileName the path and filename to the file in the package
     * @return the raw contents of the file, or an empty array if file not found
     * @throws RuntimeException if the file contents could not be read from the package
     */
    private byte[] readEntryBytes(InstallationOperation installOperation, String fileName) {
        // A null result from getFileBytes means the entry does not exist. It is mapped to an empty
        // array so that callers never receive null.
        try {
            byte[] bytes = installOperation.getFileBytes(fileName);
            return bytes != null ? bytes : ArrayUtils.EMPTY_BYTE_ARRAY;
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
    }
}
