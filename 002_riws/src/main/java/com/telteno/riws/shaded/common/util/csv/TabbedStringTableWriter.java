/*
 * Collects rows in memory as tab-separated lines ending in '\n'; getResult returns everything
 * written so far.
 */
package com.telteno.riws.shaded.common.util.csv;

public class TabbedStringTableWriter implements TableWriter
{
    private final StringBuilder builder;

    public TabbedStringTableWriter()
    {
        // The default starting capacity is 4096 chars; the builder grows past this as needed.
        this( 4096 );
    }

    public TabbedStringTableWriter( int initialCapacity )
    {
        builder = new StringBuilder( initialCapacity );
    }

    public void writeFields( String[] fields )
    {
        for ( int i = 0; i < fields.length; i++ )
        {
            if ( i > 0 )
            {
                builder.append( '\t' );
            }

            // Fields are not escaped, so a tab or newline inside a field looks like a field or row
            // break. A null field appears as the text "null".
            builder.append( fields[ i ] );
        }

        builder.append( '\n' );
    }

    public String getResult()
    {
        return builder.toString();
    }
}
