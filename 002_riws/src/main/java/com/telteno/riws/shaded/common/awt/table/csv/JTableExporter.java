package com.telteno.riws.shaded.common.awt.table.csv;

import com.telteno.riws.shaded.common.awt.FTable;
import com.telteno.riws.shaded.common.awt.TableObjectRenderingCustomizer;
import com.telteno.riws.shaded.common.util.IndexRangeIterator;
import com.telteno.riws.shaded.common.util.csv.AbstractTableExporter;
import com.telteno.riws.shaded.common.util.csv.TableWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Writes the table as shown: columns follow column-model order, and values are read by view row
 * and column indices.
 */
public class JTableExporter extends AbstractTableExporter
{
	private final JTable table;

	public JTableExporter(final TableWriter tableWriter, final JTable table)
	{
		// The row count is taken once here, so rows added afterwards are not exported.
		this(tableWriter, table, new IndexRangeIterator(0, table.getRowCount() - 1));
	}

	public JTableExporter(final TableWriter tableWriter, final JTable table, final Iterator<Integer> rowIndices)
	{
		super(tableWriter, rowIndices);

		this.table = table;
	}

	protected List<String> getTableHeader()
	{
		List<String> headerNames;
		final TableColumnModel colModel;

		colModel = this.table.getColumnModel();
		headerNames = new ArrayList<String>(colModel.getColumnCount());
		for (TableColumn column : Collections.list(colModel.getColumns()))
		{
			headerNames.add(headerValueToString(column.getHeaderValue()));
		}
		return headerNames;
	}

	/**
	 * An overridable method to convert a header value to a <code>String</code>.
	 * By default uses <code>String.valueOf(headerValue)</code>
	 *
	 * @param headerValue a header value, may be <code>null</code>
	 * @return a corresponding <code>String</code>
	 */
	protected String headerValueToString(final Object headerValue)
	{
		// A null header value becomes the text "null".
		return String.valueOf(headerValue);
	}

	protected List<String> getRowContent(final int rowIndex)
	{
		List<String> row;
		int columnCount;

		columnCount = this.table.getColumnCount();
		row = new ArrayList<String>(columnCount);
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			row.add(cellValueToString(this.table.getValueAt(rowIndex, columnIndex), rowIndex, columnIndex));
		}

		return row;
	}

	/**
	 * An overridable method to convert a table cell value to a <code>String</code>.
	 * By default uses <code>String.valueOf(cellValue)</code> unless the table is an
	 * instance of <code>FTable</code>. In that case uses the <code>FTable</code>
	 * {@link TableObjectRenderingCustomizer} to obtain the corresponding <code>String</code>.
	 *
	 * @param cellValue a table cell value, may be <code>null</code>
	 * @param rowIndex row index of the table cell with the supplied value
	 * @param columnIndex column index of the table cell with the supplied value
	 * @return a corresponding <code>String</code>
	 */
	protected String cellValueToString(final Object cellValue, final int rowIndex, final int columnIndex)
	{
		final String stringValue;

		// For an FTable the text is what its rendering customizer produces. Other tables use
		// String.valueOf, so null cells become "null".
		if (this.table instanceof FTable)
		{
			FTable fTable = (FTable) this.table;
			TableObjectRenderingCustomizer customizer = fTable.getTableObjectRenderingCustomizer();
			stringValue = customizer.getObjectVisualRepresentation(this.table, cellValue, rowIndex, columnIndex);
		}
		else
		{
			stringValue = String.valueOf(cellValue);
		}

		return stringValue;
	}
}
