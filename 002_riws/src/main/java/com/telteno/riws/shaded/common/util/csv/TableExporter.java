/*
 * Single operation that writes a whole table to its destination.
 */
package com.telteno.riws.shaded.common.util.csv;

import java.io.IOException;

public interface TableExporter
{
    void exportData() throws IOException;
}
