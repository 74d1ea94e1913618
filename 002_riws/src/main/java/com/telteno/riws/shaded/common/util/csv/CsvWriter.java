/*
 * Writes each row as delimiter-separated, double-quoted fields, ending the row with the platform
 * line separator.
 */
package com.telteno.riws.shaded.common.util.csv;

import java.io.IOException;
import java.io.Writer;

public final class CsvWriter implements TableWriter
{
    /**
     * Read once from the system property, for example "\r\n" on Windows.
     */
    private static final String NEW_LINE = System.getProperty( "line.separator" );

    private final Writer writer;
    private final char delimiter;

    public CsvWriter( Writer writer, char delimiter )
    {
        this.writer = writer;
        this.delimiter = delimiter;
    }

    public void writeFields( String[] fields ) throws IOException
    {
        for ( int i = 0; i < fields.length; i++ )
        {
            if ( i > 0 )
            {
                writer.write( delimiter );
            }

            String field = convertField( fields[ i ] );
            writer.write( field );
        }

        writer.write( NEW_LINE );
    }

    /**
     * Every field is quoted, even an empty one, so delimiters and line breaks inside it stay
     * within the field. For example, a"b becomes "a""b". A null field throws NullPointerException
     * at replaceAll.
     */
    private String convertField( String field )
    {
        // Escape double quotes by doubling them, then surround with double quotes.
        field = field.replaceAll( "\"", "\"\"" );
        field = '"' + field + '"';
        return field;
    }
}
