/*
 * Keeps every added column in allColumns, hidden or not, while the inherited tableColumns holds
 * only the visible ones in view order. Hiding removes a column from the view alone, and showing
 * reinserts it after the nearest visible column to its left in allColumns. moveColumn mirrors view
 * moves into allColumns so both lists keep the same relative order. Indices given to
 * isColumnVisible and setColumnVisible are positions in allColumns, not view indices.
 */
package com.telteno.riws.shaded.common.awt.table;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Extension to DefaultTableColumnModel that allows showing & hiding columns from
 * UI.
 */
public class FTableColumnModel extends DefaultTableColumnModel {
	
	public static final NewColumnOrderHandler DEFAULT_NEW_COLUMN_ORDER_HANDLER = new NewColumnOrderHandler() {
		
	};


	private static JTable tableWithSortedColumn = null;

	/**
	 * Containts all the columns that this model has, whether visible or not
	 */
	private final List<TableColumn> allColumns = new ArrayList<TableColumn>(3);

	public static interface NewColumnOrderHandler {
	}

	private boolean columnOrderChangedAfterRestore = false;
    private boolean columnWidthsChangedAfterRestore = false;
	
	/**
	 * A width change on any column this model listens to sets the width flag, on top of the
	 * inherited handling.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if(evt.getPropertyName()
                .equals("width")) {
            columnWidthsChangedAfterRestore = true;
        }
    }

    @Override
	public void addColumn(TableColumn aColumn) {

		super.addColumn(aColumn);

		// Appended to allColumns too, so a new column is both visible and last in the full list.
		allColumns.add(aColumn);
	}

	@Override
	public void removeColumn(TableColumn column) {


		super.removeColumn(column);
		
		// Unlike hiding, this drops the column from both lists.
		allColumns.remove(column);
	}

	@Override
	public void moveColumn(int columnIndex, int newIndex) {

		// Taken before the move, since afterwards this index refers to another column.
		TableColumn testColumn = getColumn(columnIndex);

		super.moveColumn(columnIndex, newIndex);
		
		
		if (columnIndex != newIndex) {
			columnOrderChangedAfterRestore = true;
			// keep allColumns in the same order as the visible columns
			if (newIndex > 0) {
				TableColumn newPrevious = getColumn(newIndex - 1);
				allColumns.remove(testColumn);
				int index = allColumns.indexOf(newPrevious);
				allColumns.add(index + 1, testColumn);
				
			} else {
				allColumns.remove(testColumn);
				allColumns.add(0, testColumn);
			}
		}
	}
	
	public final boolean isColumnVisible(int column) {

		TableColumn col = allColumns.get(column);
		// Visible means present in the inherited view list.
		return tableColumns.indexOf(col) != -1;
	}

	public final void setColumnVisible(int column, boolean visible) {

		if (visible) {
			if (isColumnVisible(column) == visible)
				return;

			TableColumn col = allColumns.get(column);
			// Scans left in allColumns for the nearest visible column and inserts one view slot
			// past it. Example: with A,B,C and only C visible, showing B finds nothing, i ends at
			// -1, so B goes to view index 0, before C.
			int i = column;
			while (--i >= 0) {
				if (isColumnVisible(i)) {
					TableColumn left = allColumns.get(i);
					i = tableColumns.indexOf(left) + 1;
					break;
				}
			}
			if (i == -1)
				i = 0;
			insertColumnToView(col, i);

		} else {
			TableColumn col = allColumns.get(column);
			// Only the view loses it; allColumns keeps it so it can be shown again.
			super.removeColumn(col);
		}
	}

	private void insertColumnToView(TableColumn aColumn, int viewOrderIndex) {

		tableColumns.insertElementAt(aColumn, viewOrderIndex);
		// Registers the model as listener as addColumn does, so width changes of a reshown column
		// are tracked again.
		aColumn.addPropertyChangeListener(this);
		// -1 marks the cached total width as stale so it is recomputed.
		totalColumnWidth = -1;
		fireColumnAdded(new TableColumnModelEvent(this, 0, viewOrderIndex));
	}

	public final List<TableColumn> getAllColumns() {
		// The list itself is returned, so changes through it alter the model.
		return allColumns;
	}
	
}
