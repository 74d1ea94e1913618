package com.telteno.riws.shaded.common.awt.table.csv;

import com.telteno.riws.shaded.common.util.PropertiesStore;
import com.telteno.riws.shaded.common.util.csv.CsvWriter;
import com.telteno.riws.shaded.common.util.csv.TableExporter;

import java.awt.Window;
import java.io.Writer;

import javax.swing.JTable;

/**
 * Exports every row of the given table. The table is assigned after the superclass constructor,
 * which is fine because createTableExporter runs only on export.
 */
public class JTableCsvExportController extends AbstractCsvExportController
{
	private final JTable table;

	public JTableCsvExportController(final JTable table,
	                                 final Window parentWindow,
	                                 final PropertiesStore store,
	                                 final String delimiterPropertyName)
	{
		super(parentWindow, store, delimiterPropertyName);
		this.table = table;
	}

	/**
	 * An overridable method to create the actual JTable exporter.
	 *
	 * @param writer the writer to output the table data to
	 * @param delimiter delimiter (single char) to be used between values of adjacent cells
	 * @return the exporter instance to be used, never <code>null</code>
	 */
	protected TableExporter createTableExporter(final Writer writer, char delimiter)
	{
		return new JTableExporter(new CsvWriter(writer, delimiter), getTable());
	}

	/**
	 * Returns the table that is to be exported.
	 *
	 * @return the table
	 */
	protected JTable getTable()
	{
		return this.table;
	}
}
