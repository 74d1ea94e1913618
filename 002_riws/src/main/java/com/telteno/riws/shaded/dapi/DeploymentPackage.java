package com.telteno.riws.shaded.dapi;

import java.io.IOException;

/**
 * Each entry comes back whole, in a single array, not streamed.
 */
public interface DeploymentPackage
{
    /**
     * Get a deployment package entry as a byte array.
     *
     * @param entryName  name of the entry
     * @return bytes of the entry
     * @throws IOException  if entry reading fails
     */
    byte[] getEntryBytes( String entryName ) throws IOException;
}
