/*
 * Receives one table row at a time as an array of field values.
 */
package com.telteno.riws.shaded.common.util.csv;

import java.io.IOException;

public interface TableWriter
{
    void writeFields( String[] fields ) throws IOException;
}
