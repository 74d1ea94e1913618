/*
 * Writes a table through a TableWriter: a header row comes first, then one row for each index
 * taken from the iterator. Subclasses supply the header and build each row from its index.
 */
package com.telteno.riws.shaded.common.util.csv;

import org.apache.commons.lang.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractTableExporter implements TableExporter
{
    /**
     * Empty array passed to toArray only to fix the String[] result type.
     */
    private static final String[] STRING_ARRAY = ArrayUtils.EMPTY_STRING_ARRAY;

    private final TableWriter tableWriter;
    /**
     * Consumed by getTableContent, so a second exportData call writes the header and no rows.
     */
    private final Iterator<Integer> rowIndices;

    protected AbstractTableExporter( TableWriter tableWriter,
                                  Iterator<Integer> rowIndices )
    {
        this.tableWriter = tableWriter;
        this.rowIndices = rowIndices;
    }

    public void exportData() throws IOException
    {
        tableWriter.writeFields( getTableHeader().toArray( STRING_ARRAY ) );

        for (List<String> row : getTableContent() )
        {
            tableWriter.writeFields( row.toArray( STRING_ARRAY ) );
        }
    }

    protected abstract List<String> getTableHeader();

    /**
     * Drains the iterator and builds every row in memory before any of them is written.
     */
    protected final List<List<String>> getTableContent()
    {
        List<List<String>> rows = new ArrayList<List<String>>();
        while ( rowIndices.hasNext() )
        {
            rows.add( getRowContent( rowIndices.next() ) );
        }
        return rows;
    }

    protected abstract List<String> getRowContent( int rowIndex );
}
