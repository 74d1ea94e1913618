/*
 * Edits a table cell through one reusable delegate component, an FTextField unless another is set,
 * and notifies registered CellEditorListeners when editing stops or is cancelled.
 * getTableCellEditorComponent records table, row and column, applies colors and loads the value.
 * Enter, Escape and a permanent focus loss on the delegate then end the edit, and stop and cancel
 * both clear the table reference before firing. isCellEditable decides which mouse click or key
 * press starts an edit, and a starting key can set clearValue so the next setValue shows an empty
 * field instead of the old value.
 */
package com.telteno.riws.shaded.common.awt.table;

import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.UiUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Very simple cell editor. When no delegate is set, an FTextField instance is
 * used as the editor component.
 */
public class FTableCellEditor implements TableCellEditor {

	/*
	 * -------------------------------------------------------------------- -----
	 * Fields & constructor
	 * --------------------------------------------------------------------
	 */
	private final List<CellEditorListener> cellEditorListeners = new CopyOnWriteArrayList<CellEditorListener>();

	/**
	 * Installed on first use by getTableCellEditorComponent when nothing was set.
	 */
	protected JComponent delegate = null;

	/**
	 * Left-button clicks needed to start editing: with 1 a single click starts it, with 2 only a
	 * double-click does.
	 */
	protected int minMouseClickCount = 1;

	/**
	 * Non-null only while an edit is in progress; the focus handler checks it so an edit that
	 * already ended is not stopped again.
	 */
	protected JTable table = null;

	protected int row = -1;
	protected int column = -1;
	/**
	 * One-shot flag set by isCellEditable(KeyEvent) and consumed by the next setValue.
	 */
	protected boolean clearValue = false;

	static {

		// Runs once when the class is initialized, before any editor instance exists.
		UiUtils.installUiPatches();
	}

	/**
	 * Each call adds a new key listener and focus listener to the component, so setting the same
	 * component twice registers both listeners twice.
	 */
	public void setDelegate(JComponent delegate) {

		if (delegate == null) {
			delegate = new FTextField();
		}

		this.delegate = delegate;
		delegate.setOpaque(true);

		delegate.addKeyListener(new KeyAdapter() {

			@Override
            public void keyPressed(KeyEvent event) {

				processKeyEvent(event);
			}
		});

		delegate.addFocusListener(new FocusAdapter() {

			@Override
            public void focusLost(FocusEvent event) {

				// Stops only when focus leaves the delegate permanently while the table is still
				// editing, and not when it moves to the table itself.
				if (event.getSource() == FTableCellEditor.this.delegate && !FTableCellEditor.this.delegate.hasFocus()
				        && !event.isTemporary() && FTableCellEditor.this.table != null
				        && FTableCellEditor.this.table.isEditing()) {
					if (event.getOppositeComponent() != FTableCellEditor.this.table) {
						stopCellEditing();
					}
				}
			}
		});

		delegate.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
	}

	protected void processKeyEvent(KeyEvent e) {

		// Copied first because stopCellEditing and cancelCellEditing set the table field to null.
		JTable editTable = table;

		switch (e.getKeyCode()) {

			case KeyEvent.VK_ENTER:
				stopCellEditing();
				if (editTable != null) {
					editTable.requestFocus();
				}
				e.consume();
				break;

			case KeyEvent.VK_ESCAPE:
				cancelCellEditing();
				if (editTable != null) {
					editTable.requestFocus();
				}
				e.consume();
				break;

			// Consumed so the key goes no further while the editor has focus.
			case KeyEvent.VK_F2:
				e.consume();
				break;
		}
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		if (delegate == null) {
			setDelegate(null);
		}

		this.table = table;
		this.row = row;
		this.column = column;

		// Colors are applied before the value, so a subclass setValue can still override them.
		setColors(getForeground(table, isSelected, row, column), getBackground(table, isSelected, row, column));
		setValue(table, value, row, column);

		return delegate;
	}

	protected void setValue(JTable table, Object value, int row, int column) {

		// Starting an edit by typing shows an empty field, and the flag is reset so the next edit
		// loads the real value.
		if (clearValue) {
			value = null;
			clearValue = false;
		}
		// Only text delegates receive the value here; other delegates keep whatever they showed
		// before.
		if (delegate instanceof JTextComponent) {
			((JTextComponent)delegate).setText(value == null ? (String) null : value.toString());
		}

		delegate.setFont(table.getFont());
	}

	protected void setColors(Color foreground, Color background) {

		if (foreground != null) {
			delegate.setForeground(foreground);
		}
		if (background != null) {
			delegate.setBackground(background);
		}
	}

	protected Color getBackground(JTable table, boolean isSelected, int row, int column) {
		return table.getBackground();
	}

	protected Color getForeground(JTable table, boolean isSelected, int row, int column) {
		return table.getForeground();
	}

	/*
	 * -------------------------------------------------------------------- -----
	 * Editor lifecycle
	 * --------------------------------------------------------------------
	 */
	public final void addCellEditorListener(CellEditorListener l) {

		cellEditorListeners.add(l);
	}

	public final void removeCellEditorListener(CellEditorListener l) {

		cellEditorListeners.remove(l);
	}

	public void cancelCellEditing() {

		// This only drops the table reference; once it is null, the focus handler leaves the table
		// alone.
		removeListeners();

		fireEditingCanceled();
	}

	public boolean stopCellEditing() {

		// As in cancel, clearing table first means a later focusLost on the delegate does not call
		// stopCellEditing a second time.
		removeListeners();

		fireEditingStopped();

		// Always reports success; this editor never refuses to stop.
		return true;
	}

	private void removeListeners() {

		if (table != null) {
			table = null;
		}
	}

	/*
	 * -------------------------------------------------------------------- -----
	 * Event firing
	 * --------------------------------------------------------------------
	 */
	protected final void fireEditingStopped() {

		// The copy-on-write list lets a listener remove itself during this loop without a
		// ConcurrentModificationException.
		ChangeEvent changeEvent = new ChangeEvent(this);

		for (CellEditorListener listener : cellEditorListeners) {
			listener.editingStopped(changeEvent);
		}
	}

	protected final void fireEditingCanceled() {

		ChangeEvent changeEvent = new ChangeEvent(this);

		for (CellEditorListener listener : cellEditorListeners) {
			listener.editingCanceled(changeEvent);
		}
	}

	/*
	 * -------------------------------------------------------------------- -----
	 * Implementation
	 * --------------------------------------------------------------------
	 */
	public Object getCellEditorValue() {

		if (delegate instanceof JTextComponent) {
			return ((JTextComponent)delegate).getText();
		}

		return null;
	}

	public boolean isCellEditable(EventObject event) {

		// A null event, as passed when editing is started from code, is always accepted; events
		// other than mouse and key events are refused.
		return event == null || (event instanceof MouseEvent && isCellEditable((MouseEvent)event))
		        || (event instanceof KeyEvent && isCellEditable((KeyEvent)event));
	}

	protected boolean isCellEditable(MouseEvent event) {

		// Example: with minMouseClickCount 2, one left click gives false and a double-click true;
		// right or middle clicks never start an edit.
		return event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() >= minMouseClickCount;
	}

	protected boolean isCellEditable(KeyEvent event) {

		// Keys start an edit only when the delegate is a text component.
		if (delegate instanceof JTextComponent) {
			char keyCode = event.getKeyChar();
			// Only a KEY_PRESSED carrying a real character counts, excluding Enter, Tab and any
			// Alt, AltGraph, Ctrl or Meta chord; the key char can be compared with VK_ENTER and
			// VK_TAB because those codes equal '\n' and '\t'.
			boolean cellEditable = (event.getID() == KeyEvent.KEY_PRESSED && keyCode != KeyEvent.CHAR_UNDEFINED
			        && keyCode != KeyEvent.VK_ENTER && keyCode != KeyEvent.VK_TAB && !event.isAltDown()
			        && !event.isAltGraphDown() && !event.isControlDown() && !event.isMetaDown());

			if (cellEditable) {
				// typing a non-control character or pressing Delete replaces the old value
				if (Character.getType(keyCode) != 15 || event.getKeyCode() == KeyEvent.VK_DELETE) {
					clearValue = true;
				}
			}

			return cellEditable;
		}

		return false;
	}

	/**
	 * Clicking to start an edit also selects the cell.
	 */
	public boolean shouldSelectCell(EventObject anEvent) {

		return true;
	}
}
