/*
 * Shows a context menu of column headers on the table header, and checking or unchecking an item
 * shows or hides that column through the FTableColumnModel. init must be called before any popup
 * trigger arrives, because showContextMenu reads the header field and casts its column model to
 * FTableColumnModel. Both press and release are tested because the popup trigger gesture is
 * reported on press on some platforms and on release on others.
 */
package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.awt.FCheckBoxMenuItem;
import com.telteno.riws.shaded.common.awt.FPopupMenu;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * Shows a context menu on the table header for showing and hiding columns.
 */
public class ContextMenuShower extends MouseAdapter {

	final protected FPopupMenu contextMenu = new FPopupMenu();
	protected FTableHeader header;

	void init(FTableHeader header) {
		this.header = header;
	}

	/*
	 * -------------------------------------------------------------------- -----
	 * Implementation
	 * --------------------------------------------------------------------
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {

		if (e.isPopupTrigger()) {
			showContextMenu(e.getX(), e.getY());
			e.consume();
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {

		if (e.isPopupTrigger()) {
			showContextMenu(e.getX(), e.getY());
			e.consume();
		}
	}

	protected void showContextMenu(final int x, final int y) {

		final FTableColumnModel columnModel = (FTableColumnModel)header.getColumnModel();

		final ItemListener listener = new ItemListener() {

			@Override
            public void itemStateChanged(ItemEvent e) {
				FCheckBoxMenuItem item = (FCheckBoxMenuItem)e.getSource();
				// The stored index is the column's position in getAllColumns, not in the visible
				// view, so it stays valid while other columns are hidden or shown.
				int i = ((Integer) item.getClientProperty("index")).intValue();
				boolean show = item.isSelected();
				columnModel.setColumnVisible(i, show);
			}
		};
		// The menu is rebuilt on every trigger so each item's check state matches the current
		// visibility.
		contextMenu.removeAll();
		List<TableColumn> allColumns = columnModel.getAllColumns();
		int count = allColumns.size();
		int visibleCount = 0;
		FCheckBoxMenuItem visibleItem = null;
		for (int i = 0; i < count; i++) {
			boolean visible = columnModel.isColumnVisible(i);
			Object oHeaderValue = allColumns.get(i).getHeaderValue();
			// This local shadows the header field only inside the loop; the show call below uses
			// the field again.
			String header = oHeaderValue != null ? oHeaderValue.toString() : "";
			// Columns with blank header text get no item and cannot be toggled here, and they are
			// not counted in visibleCount.
			if (header.trim().length() > 0) {
				FCheckBoxMenuItem item = new FCheckBoxMenuItem(header, visible);
				if (visible) {
					visibleCount++;
					visibleItem = item;
				}
				item.addItemListener(listener);
				// Autoboxed to Integer, matching the Integer cast in the listener above.
				item.putClientProperty("index", i);
				contextMenu.add(item);
			}
		}
		// the last visible column can not be hidden
		if (visibleCount==1) visibleItem.setEnabled(false);


		contextMenu.pack();
		contextMenu.show(header, x, y);
	}
}
