/*
 * Wizard page where the user edits a two-column table of property names and values, backed by a
 * model that keeps names and values in parallel lists with a separate row count. Callers load a
 * map with setCustomProperties and read it back with getCustomProperties. In between, the add,
 * edit and remove buttons change the model through the private actions, and each action ends in
 * updateControlState so the edit and remove buttons track the selection. The model's mutators fire
 * no events, so the page fires table events after each change. An open cell edit is committed
 * before adding, removing or leaving the page, and cancelled on clear.
 */
package com.telteno.riws.wizard.fsav;

import com.telteno.common.jtrace.Debug;
import com.telteno.common.jtrace.JTrace;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.common.awt.WizardPage;
import com.telteno.riws.common.util.Resources;
import com.telteno.riws.common.util.Unicoder;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

final class CustomAutoregistrationPropertiesPage extends WizardPage implements Debug {

  static JTrace T = JTrace.CREATE_TRACE(CustomAutoregistrationPropertiesPage.class);

  /**
   * The panel owns the table and buttons; it is built during field initialization, before the
   * constructor body wires listeners to its buttons.
   */
  private AutoregistrationPropertiesPanel panel = new AutoregistrationPropertiesPanel(CustomAutoregistrationPropertiesPage.this);
  private JTable jTable = null;
  private AutoregistrationPropertiesTableModel tableModel = null;

  CustomAutoregistrationPropertiesPage() {
    super(Resources.get(CustomAutoregistrationPropertiesPage.class, "title"));

    panel.addButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        addAction();
      }
    });

    panel.editButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        editAction();
      }
    });

    panel.removeButton.addActionListener(new ActionListener() {
      public final void actionPerformed(ActionEvent e) {
        removeAction();
      }
    });

    panel.helpLabel.setText(Resources.get(CustomAutoregistrationPropertiesPage.class, "help"));
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);

    jTable = panel.jTable;

    // The model replaces the table's default one before the editors are set, because setModel
    // rebuilds the table's columns and would drop editors attached to the old columns.
    tableModel = new AutoregistrationPropertiesTableModel(CustomAutoregistrationPropertiesPage.this);
    jTable.setModel(tableModel);

    // Set custom editor to cells.
    jTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField()));
    jTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()));

    // Starts with edit and remove disabled, since the table has no rows yet.
    updateControlState();

  }


  /**
   * Cancelling rather than stopping the edit discards the typed text, so it is not written into a
   * row that is about to be removed.
   */
  public final void clear() {
    if(jTable.isEditing()) {
      jTable.getCellEditor().cancelCellEditing();
    }
    tableModel.removeAllRows();
    tableModel.fireTableDataChanged();
    updateControlState();
  }

  public void setDefaultFocus() {
    jTable.requestFocus();
  }

  // Commit the cell being edited before moving to the next page.
  public boolean next() {

    if(jTable.isEditing()) {
      jTable.getCellEditor().stopCellEditing();
    }

    return super.next();
  }

  /**
   * Builds a map from each row whose name and value are both non-empty; when two rows share a
   * name, the later row wins. Each string goes through DataOutputStream.writeUTF, the two-byte
   * length prefix is dropped, and each remaining byte becomes one char with a zero high byte. For
   * example, "é" becomes bytes C3 A9 and then the chars U+00C3 U+00A9. A row whose encoding throws
   * an IOException, such as one longer than 65535 encoded bytes, is left out.
   */
  Map getCustomProperties() {
    java.util.Map tableProperties = new java.util.HashMap();
    for(int i = 0; i < tableModel.getRowCount(); i++) {
      String cName = (String)tableModel.getValueAt(i, 0);
      String cValue = (String)tableModel.getValueAt(i, 1);
      if(!cName.equals("") && !cValue.equals("")) {
        try {
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          new DataOutputStream(bos).writeUTF(cName);
          byte[] b = bos.toByteArray();
          String utfName = new String(b, 0, 2, b.length - 2);

          bos = new ByteArrayOutputStream();
          new DataOutputStream(bos).writeUTF(cValue);
          b = bos.toByteArray();
          String utfValue = new String(b, 0, 2, b.length - 2);

          tableProperties.put(utfName, utfValue);
        } catch(IOException ex) {
          ;
        }
      }
    }
    return tableProperties;
  }

  /**
   * Reverses the packing of getCustomProperties: the low byte of each char is copied into a byte
   * array, dropping high bytes, and the bytes go to Unicoder.utf2Unicode. Entries with a null key
   * or value are skipped, and rows the decoder rejects with UTFDataFormatException keep the raw
   * strings. Rows are appended, so existing rows stay unless clear ran first.
   */
  void setCustomProperties(Map properties) {
    for(Iterator i = properties.keySet().iterator(); i.hasNext(); ) {
      final Object cName = i.next();
      final Object cValue = properties.get(cName);
      if(cName != null && cValue != null) {
        try {
          int size = cName.toString().length();
          byte[] bytes = new byte[size];
          cName.toString().getBytes(0, size, bytes, 0);
          String utfName = Unicoder.utf2Unicode(bytes);

          size = cValue.toString().length();
          bytes = new byte[size];
          cValue.toString().getBytes(0, size, bytes, 0);
          String utfValue = Unicoder.utf2Unicode(bytes);

          tableModel.addRow(utfName, utfValue);
        } catch(UTFDataFormatException e) {
          // Non-UTF bytes
          tableModel.addRow(cName.toString(), cValue.toString());
        }
      }
    }

    tableModel.fireTableDataChanged();

    // If any rows exist, select the first row.
    if(tableModel.getRowCount() > 0) {
      jTable.setRowSelectionInterval(0, 0);
    }
    // The name column is selected even when no row exists.
    jTable.setColumnSelectionInterval(0, 0);
    updateControlState();
  }


  /**
   * Stops any edit first so its value lands in its own row. The blank row is then appended and
   * selected on its name column.
   */
  private void addAction() {
    if(jTable.isEditing()) {
      jTable.getCellEditor().stopCellEditing();
    }
    tableModel.addRow("", "");
    int currentRow = tableModel.getRowCount() - 1;    // First row of model has index 0 [not 1].
    tableModel.fireTableRowsInserted(currentRow, currentRow);
    jTable.setRowSelectionInterval(currentRow, currentRow);
    jTable.setColumnSelectionInterval(0, 0);
    updateControlState();
  }

  /**
   * The selection is read before stopping the edit, and the editor then reopens on that same cell,
   * so pressing Edit commits the current text and keeps editing. Nothing opens when no cell is
   * selected (index -1).
   */
  private void editAction() {
    jTable.requestFocus();
    int selectedRow = jTable.getSelectedRow();
    int selectedColumn = jTable.getSelectedColumn();
    if(jTable.isEditing()) {
      jTable.getCellEditor().stopCellEditing();
    }
    if(selectedRow >= 0 && selectedColumn >= 0) {
      jTable.editCellAt(selectedRow, selectedColumn);
    }
    updateControlState();
  }

  /**
   * The selected rows, anchor row and column are captured before removal, because firing a full
   * data change clears the table's selection.
   */
  private void removeAction() {
    final int sellength = jTable.getSelectedRowCount();
    if(sellength > 0) {
      final int[] clearedRowsIndexArray = jTable.getSelectedRows();
      int rSelection = jTable.getSelectionModel().getAnchorSelectionIndex();
      int cSelection = jTable.getSelectedColumn();
      if(jTable.isEditing()) {
        jTable.getCellEditor().stopCellEditing();
      }
      tableModel.removeRows(clearedRowsIndexArray);
      tableModel.fireTableDataChanged();
      final int rowCount = jTable.getRowCount();

      // Update selection: select same row. Row must not be out of bounds.
      if(rSelection > rowCount - 1) {
        rSelection = rowCount - 1;
      }
      jTable.setColumnSelectionInterval(cSelection, cSelection);
      if(rSelection >= 0) {
        jTable.setRowSelectionInterval(rSelection, rSelection);
      }

      updateControlState();
    }
  }

  /**
   * Edit and Remove are enabled only when the table has rows and at least one is selected; focus
   * goes back to the table after each button press.
   */
  private void updateControlState() {
    final int selRowCount = jTable.getSelectedRowCount();
    final int rowCount = tableModel.getRowCount();

    panel.editButton.setEnabled(rowCount > 0 && selRowCount > 0);
    panel.removeButton.setEnabled(rowCount > 0 && selRowCount > 0);

    jTable.requestFocus();
  }


  /**
   * Places the table's scroll pane across three grid columns on the first row, with Add, Edit and
   * Remove side by side beneath it.
   */
  private static class AutoregistrationPropertiesPanel extends WizardPagePanel {

    private final CustomAutoregistrationPropertiesPage page;

    JTable jTable;
    JScrollPane scrollPanel;

    JButton addButton;
    JButton editButton;
    JButton removeButton;

    AutoregistrationPropertiesPanel(CustomAutoregistrationPropertiesPage page) {
      this.page = page;

      jTable = new JTable();
      scrollPanel = new JScrollPane(jTable);

      addButton = new JButton(Resources.get(CustomAutoregistrationPropertiesPage.class, "add"));
      editButton = new JButton(Resources.get(CustomAutoregistrationPropertiesPage.class, "edit"));
      removeButton = new JButton(Resources.get(CustomAutoregistrationPropertiesPage.class, "remove"));

      addButton.setMnemonic(Resources.getMnemonic(CustomAutoregistrationPropertiesPage.class, "addMnemonic"));
      editButton.setMnemonic(Resources.getMnemonic(CustomAutoregistrationPropertiesPage.class, "editMnemonic"));
      removeButton.setMnemonic(Resources.getMnemonic(CustomAutoregistrationPropertiesPage.class, "removeMnemonic"));

      // The preferred size scales with button height: a 25-pixel button gives 75 by 100 pixels.
      // The grid weights let the pane grow with the page.
      scrollPanel.setPreferredSize(new Dimension(3 * addButton.getPreferredSize().height, 4 * addButton.getPreferredSize().height));

      controlPanel.add(scrollPanel, FGridBagLayout.getSharedConstraints(0, 0, 3, 1, 1.0, 1.0,
              GridBagConstraints.NORTH, GridBagConstraints.BOTH, 0, 0, 0, 0, 0, 0));
      controlPanel.add(addButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 5, 5, 0, 5, 0, 0));
      controlPanel.add(editButton, FGridBagLayout.getSharedConstraints(1, 1, 1, 1, 0.0, 1.0,
              GridBagConstraints.NORTH, GridBagConstraints.NONE, 5, 5, 0, 5, 0, 0));
      controlPanel.add(removeButton, FGridBagLayout.getSharedConstraints(2, 1, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 5, 0, 5, 0, 0));

      // Both Tab keys are put in the table's focused input map under new names that map to
      // navigation actions already in its action map.
      KeyStroke fTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
      KeyStroke bTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK);
      InputMap inputMap = jTable.getInputMap();
      ActionMap actionMap = jTable.getActionMap();
      Action action;

      // Tab moves to the next cell.
      action = actionMap.get("selectNextColumnCell");
      inputMap.put(fTab, "FORWARD");
      actionMap.put("FORWARD", action);

      // Shift+Tab moves to the previous cell.
      action = actionMap.get("selectPreviousColumnCell");
      inputMap.put(bTab, "BACK");
      actionMap.put("BACK", action);
    }

  }

  /**
   * Table model backed by parallel name and value lists whose shared length is kept in size.
   * addRow and the remove methods change the lists without firing events, so the page fires them.
   */
  private static class AutoregistrationPropertiesTableModel extends AbstractTableModel {

    private final CustomAutoregistrationPropertiesPage page;

    ArrayList names;
    ArrayList values;

    private final String[] columnNames;
    int size;

    AutoregistrationPropertiesTableModel(CustomAutoregistrationPropertiesPage page) {
      this.page = page;
      names = null;
      values = null;

      columnNames = new String[]{Resources.get(CustomAutoregistrationPropertiesPage.class, "propertyNameHeader"),
              Resources.get(CustomAutoregistrationPropertiesPage.class, "propertyValueHeader")};

      size = 0;
      size = 0;
      names = new ArrayList();
      values = new ArrayList();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }

    public int getRowCount() {
      return size;
    }

    /**
     * Out-of-range rows and unknown columns read as "", which getCustomProperties treats as an
     * empty cell.
     */
    public Object getValueAt(int rowIndex, int colIndex) {
      if(rowIndex >= 0 && rowIndex < size) {
        switch(colIndex) {
          case 0:
            return names.get(rowIndex);
          case 1:
            return values.get(rowIndex);
          default:
        }
      }
      return "";
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }

    /**
     * Null values are ignored, so cells never hold null; any column other than 0 writes the value
     * list. The change is announced through the page's reference to this same model.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if(aValue != null) {
        if(columnIndex == 0) {
          names.set(rowIndex, aValue);
        } else {
          values.set(rowIndex, aValue);
        }
        page.tableModel.fireTableDataChanged();
      }
    }

    public void addRow(String name, String value) {
      names.add(name);
      values.add(value);
      size++;
    }

    /**
     * Walks from the last index to the first. With indexes in ascending order, as
     * JTable.getSelectedRows returns them, removing one row doesn't shift those still to remove.
     * Out-of-range indexes are skipped.
     */
    public void removeRows(int[] rows) {
      for(int i = rows.length - 1; i >= 0; i--) {
        if(rows[i] >= 0 && rows[i] < size) {
          names.remove(rows[i]);
          values.remove(rows[i]);
          size--;
        }
      }
    }

    public void removeAllRows() {
      names.clear();
      values.clear();
      size = 0;
    }
  }


}
