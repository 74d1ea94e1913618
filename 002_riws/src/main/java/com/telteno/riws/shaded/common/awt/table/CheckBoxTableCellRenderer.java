package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.awt.FCheckBox;
import com.telteno.riws.shaded.common.awt.FPanel;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders a boolean value as a check-box.
 * 
 * @see #getSharedInstance()
 */
public class CheckBoxTableCellRenderer extends FTableCellRenderer {

	/**
	 * One renderer shared by every caller, so per-cell state is rewritten on each render call.
	 */
	private static final CheckBoxTableCellRenderer SHARED_INSTANCE = new CheckBoxTableCellRenderer();

	private final FCheckBox checkbox;

	private final FPanel delegate;

	private final String selectedToolTipText;

	private final String deselectedToolTipText;

	public static CheckBoxTableCellRenderer getSharedInstance() {
		return SHARED_INSTANCE;
	}
	/**
	 * Constructor for CheckBoxTableCellRenderer without tool tip texts.
	 */
	protected CheckBoxTableCellRenderer() {

		this(null, null);
	}

	protected CheckBoxTableCellRenderer(String selectedToolTipText, String deselectedToolTipText) {

		this.selectedToolTipText = selectedToolTipText;
		this.deselectedToolTipText = deselectedToolTipText;
		checkbox = new FCheckBox();
		checkbox.setHorizontalAlignment(SwingConstants.CENTER);
		checkbox.setBorderPaintedFlat(true);

		delegate = new FPanel(new GridLayout(1, 1));
		delegate.add(checkbox);
		delegate.setOpaque(true);
	}

	/*
	 * @see FTableCellRenderer#getTableCellRendererComponent(JTable, Object,
	 * boolean, boolean, int, int)
	 */
	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean cellHasFocus,
	        int row, int column) {

		// Only Boolean values get the check-box; anything else clears the delegate so the
		// superclass picks its default label or link.
		if (value instanceof Boolean) {
			setDelegate(delegate);
		} else {
			setDelegate(null);
		}

		return super.getTableCellRendererComponent(table, value, selected, cellHasFocus, row, column);
	}

	@Override
    protected void setValue() {

		if (value instanceof Boolean) {
			boolean selected = ((Boolean)value).booleanValue();

			// The tool tip goes on the panel, which is the component the table shows, not on the
			// check-box inside it.
			getDelegate().setToolTipText(selected ? selectedToolTipText : deselectedToolTipText);

			getCheckBox().setSelected(selected);

			// A read-only cell shows a disabled check-box.
			getCheckBox().setEnabled(table.isCellEditable(row, column));

			// In a row taller than the table default the box is pinned to the top instead of
			// floating in the middle.
			getCheckBox().setVerticalAlignment(isBigRow(table, row) ? SwingConstants.TOP : SwingConstants.CENTER);
		}
	}

	/**
	 * Determines if the row is resized.
	 * 
	 * @param jTable
	 * @param row
	 * @return true if the height of the row differs from the table's default row height.
	 */
	private boolean isBigRow(JTable jTable, int row) {
		// True whenever this row's height differs from the default, e.g. 32 against 16, whether
		// taller or shorter.
		return jTable.getRowHeight(row) != jTable.getRowHeight();
	}

	protected FCheckBox getCheckBox() {
		return checkbox;
	}
}
