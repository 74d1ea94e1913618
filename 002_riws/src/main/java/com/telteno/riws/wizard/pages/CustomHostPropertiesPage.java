/*
 * An editable two-column table of name/value host properties on a wizard page, with a toolbar to
 * add, edit and remove rows. The private table model keeps parallel name and value lists and fires
 * no events from addRow, removeRows or removeAllRows. Each caller therefore sends the table event
 * itself and then restores a selection. setCustomProperties fills the table from stored strings by
 * decoding them from UTF-8, and getCustomProperties builds such a map from the rows that have both
 * cells filled. Selection changes drive the enabled state of Edit and Remove, and Enter in the
 * table advances the wizard.
 */
package com.telteno.riws.wizard.pages;

import com.telteno.riws.shaded.common.awt.FButton;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FScrollPane;
import com.telteno.riws.shaded.common.awt.FTable;
import com.telteno.riws.shaded.common.awt.FTextField;
import com.telteno.riws.shaded.common.awt.FToolBar;
import com.telteno.riws.shaded.common.awt.UiResourceUtils;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.awt.wizard.WizardPage;
import com.telteno.riws.shaded.common.lang.ClassUtils;
import com.telteno.riws.shaded.common.style.Style;
import com.telteno.riws.shaded.common.util.IniFile;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.shaded.common.util.UnicodeUtils;
import com.telteno.riws.wizard.WizardPagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.UTFDataFormatException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public final class CustomHostPropertiesPage extends WizardPage {
    
    public static final String PAGE_NAME = ClassUtils.thisClass().getSimpleName();
    /**
     * Initialized before the constructor body runs, so panel.table and the buttons already exist
     * when they are wired up below.
     */
    private final HostPropertiesPanel panel = new HostPropertiesPanel();
    
    private final FTable table;
    private final HostPropertiesTableModel tableModel;    

    public CustomHostPropertiesPage() {
        super(PAGE_NAME, ResourceUtils.getResourceString("title"));
        
        panel.addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               addAction();
            }
        });
        
        panel.editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               editAction();
            }
        });
        
        panel.removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               removeAction();
            }
        });        
       
        panel.setHelp(ResourceUtils.getResourceString("help"));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        
        table = panel.table;
        tableModel = new HostPropertiesTableModel();
        table.setModel(tableModel);
        // Both columns are edited through plain text fields.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new FTextField()));
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new FTextField()));
        
        // Each selection change re-evaluates whether Edit and Remove are enabled.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                updateButtonStates();
            }
        });
    }
    
    public final void clear() {
        // An open edit is cancelled rather than committed, so its text cannot be written into a
        // row that is removed just below.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        tableModel.removeAllRows();
        // removeAllRows fires nothing, so the table is told of the change here.
        tableModel.fireTableDataChanged();
        updateButtonStates();
    }            
       
    public boolean requestDefaultFocus() {
        return table.requestFocusInWindow();
    }
    
    public boolean next() {
        // Stopping the editor commits a half-typed cell before the page moves on, so
        // getCustomProperties sees it.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        return super.next();
    }
    
    /**
     * Rows with an empty name or empty value are dropped; names and values are stored UTF-8
     * encoded, and a repeated name keeps the last row's value.
     */
    public Map<IniFile.ByteString, String> getCustomProperties() {
        String name, value;
        Map<IniFile.ByteString, String> properties = new HashMap<IniFile.ByteString, String>();
        
        for (int i=0; i<tableModel.getRowCount(); i++) {
            name = (String) tableModel.getValueAt(i, 0);
            value = (String) tableModel.getValueAt(i, 1);
            
            // Nothing is trimmed, so a cell holding only spaces counts as non-empty and the row is
            // kept.
            if (name.length() != 0 && value.length() != 0) {
                properties.put(new IniFile.ByteString(UnicodeUtils.encodeToUtf8(name), false), UnicodeUtils.encodeToUtf8(value));
            }            
        }        
        return properties;
    }
    
    public void setCustomProperties(Map<IniFile.ByteString, String> properties) {
        String utfName;
        String utfValue;

        // Rows are appended to whatever the model already holds, in the map's iteration order.
        // Callers wanting a fresh list must call clear first.
        for (Map.Entry<IniFile.ByteString, String> entry : properties.entrySet()) {
            IniFile.ByteString key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null) continue;
            
            // the stored strings hold raw UTF-8 bytes, one per char; fall back to them as-is if decoding fails
            try {
                int length = key.toString().length();
                byte[] bytes = new byte[length];
                // This String.getBytes overload keeps only the low 8 bits of each char. A string
                // holding one byte per char is turned back into its byte array this way.
                key.toString().getBytes(0, length, bytes, 0);            
                utfName  = UnicodeUtils.decodeFromUtf8(bytes);
                
                length = value.length();
                bytes = new byte[length];
                value.getBytes(0, length, bytes, 0);            
                utfValue  = UnicodeUtils.decodeFromUtf8(bytes);    

                tableModel.addRow(utfName, utfValue);
            } catch (UTFDataFormatException e) {
                // The name is decoded before the value. A value that fails to decode therefore
                // also discards the already decoded name, and both raw strings are shown.
                tableModel.addRow(key.toString(), value);
            }
        }
        // A single data-changed event after the loop covers every row appended.
        tableModel.fireTableDataChanged();     
        
        // The first row is selected only when rows exist. The column is set to 0 either way, so
        // Edit has a cell to open.
        if (tableModel.getRowCount() > 0) {
            table.setRowSelectionInterval(0,0);
        }
        table.setColumnSelectionInterval(0,0);
        
        updateButtonStates();
    }
    
    private void addAction() {
	    // Any open edit is committed first, so its text stays in its own row before the new row is
	    // selected.
	    if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        
        tableModel.addRow("", "");
        
        // The new row is always last; with three existing rows, it is index 3.
        final int currentRow = tableModel.getRowCount()-1;
        
        // addRow fires no event, so the insert is announced here for exactly the one new row.
        tableModel.fireTableRowsInserted(currentRow, currentRow);
	    table.setRowSelectionInterval(currentRow, currentRow);
        // Selecting column 0 leaves the new row's name cell ready for Edit.
        table.setColumnSelectionInterval(0, 0);
    }
    
    private void editAction() {
        table.requestFocus();
        
        // The selected cell is captured before any open edit is stopped, and then that cell is
        // reopened. With no selection, the index is -1 and no edit starts.
        final int selectedRow = table.getSelectedRow();
        final int selectedColumn = table.getSelectedColumn();
 
	    if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
       
        if (selectedRow >= 0 && selectedColumn >= 0) {
            table.editCellAt(selectedRow, selectedColumn);
        }
    }
    
    private void removeAction() {
	
	    final int selectedRowCount = table.getSelectedRowCount();
        if (selectedRowCount > 0) {

            final int[] clearedRowsIndexArray = table.getSelectedRows();
            // The anchor index, not the lowest selected row, decides which row is reselected after
            // removal.
            int rSelection = table.getSelectionModel().getAnchorSelectionIndex();
            int cSelection = table.getSelectedColumn();           
        
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            
            // The indices were captured before the edit was stopped, so they still describe the
            // rows the user selected.
            tableModel.removeRows(clearedRowsIndexArray);               
            tableModel.fireTableDataChanged();

            // figure out the new row to select
            final int rowCount = table.getRowCount();

            // Example: with 5 rows and anchor 4, removing rows 3 and 4 leaves 3 rows and clamps
            // the anchor to 2. Removing every row gives -1, and no row is selected.
            if (rSelection > (rowCount - 1)) {
                rSelection = rowCount - 1;
            }

            table.setColumnSelectionInterval(cSelection, cSelection);
            if (rSelection >= 0) {
                table.setRowSelectionInterval(rSelection, rSelection);
            }
        }       
    }
    
    private void updateButtonStates() {
	    // Edit and Remove need at least one row and a selected row. The Add button is never
	    // changed here.
	    final int selectedRowCount = table.getSelectedRowCount(); 
        final int rowCount = tableModel.getRowCount();

        panel.editButton.setEnabled(rowCount > 0 && selectedRowCount > 0);
        panel.removeButton.setEnabled(rowCount > 0 && selectedRowCount > 0);
        
        // Focus is sent back to the table after every refresh, so the keyboard stays on the table.
        table.requestFocus();
    }
    
    private class HostPropertiesTableModel extends AbstractTableModel {        
        
        /**
         * names and values are parallel lists indexed by row, and size mirrors their length.
         * addRow, removeRows and removeAllRows update all three together.
         */
        private final List<String> names = new ArrayList<String>();
        private final List<String> values = new ArrayList<String>();
        
        private int size;
        
        private final String[] columnNames = {
            ResourceUtils.getResourceString("propertyNameHeader"),
            ResourceUtils.getResourceString("propertyValueHeader")};
        
        HostPropertiesTableModel() {
            size = 0;  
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
        
        public Object getValueAt(int rowIndex, int colIndex) {
            // An out-of-range row, or a column other than 0 or 1, yields an empty string instead
            // of throwing.
            if (rowIndex >=0 && rowIndex < size) {
                switch (colIndex) {
                    case 0: return names.get(rowIndex);
                    case 1: return values.get(rowIndex);
                }
            }            
            return "";
        }      
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }        
        
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {            
            // A null value is ignored; anything else is stored through String.valueOf. Column 0
            // writes the name, and every other column writes the value.
            if (aValue != null) {
		        if (columnIndex == 0) {
                    names.set(rowIndex, String.valueOf(aValue));
		        } else {
                    values.set(rowIndex, String.valueOf(aValue));
                }
                // Fires through the outer page's model field, which is this same instance, with a
                // full data-changed event.
                tableModel.fireTableDataChanged();
            }
        }
        
        /**
         * Fires no event; each caller sends the matching table event itself.
         */
        public void addRow(String name, String value) {
            names.add(name);
            values.add(value);
            size++;
        }
             
        // removes from the end so that the remaining indices stay valid
        public void removeRows(final int[] rows)
        {
            // Example: with rows {1, 3}, index 3 is removed first, so index 1 still names the same
            // row. Indices outside 0..size-1 are skipped.
            for (int i = rows.length - 1; i >= 0; --i) {
                if (rows[i] >= 0 && rows[i] < size) {
                    names.remove(rows[i]);
                    values.remove(rows[i]);
 	                    size--;
                }
            }
        }
        
        public void removeAllRows()
        {
            names.clear();
            values.clear();
            size = 0;
        }
    }
       
    private final class HostPropertiesPanel extends WizardPagePanel {        
        final FTable table = new FTable();
        
        final FScrollPane scrollPanel = new FScrollPane(table);
        final FButton addButton = new FButton(null, "addCustomProperty");
        final FButton editButton = new FButton(null, "editCustomProperty");
        final FButton removeButton =  new FButton(null, "removeCustomProperty");
        
        HostPropertiesPanel() {
            setupButton(addButton, "add");
            setupButton(editButton, "edit");
            setupButton(removeButton, "delete");
            
            // The scroll area's preferred size comes from the button height. A 24-pixel button
            // gives 72 by 96 pixels.
            scrollPanel.setPreferredSize(new Dimension(3 * addButton.getPreferredSize().height, 4 * addButton.getPreferredSize().height));
            
            FToolBar toolbar = new FToolBar();
            toolbar.add(addButton);
            toolbar.add(editButton);
            toolbar.add(removeButton);
            
            // The toolbar sits in row 0 with no vertical weight; the table in row 1 takes weight
            // 1.0 and fills both directions.
            controlPanel.add(toolbar, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0.0,
                    FGridBagConstraints.Anchor.GB_NORTHWEST, FGridBagConstraints.Fill.GB_HORIZONTAL, -1, 0, 0, 0));
            controlPanel.add(scrollPanel, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 1.0, 
                    FGridBagConstraints.Anchor.GB_NORTH, FGridBagConstraints.Fill.GB_BOTH, 0, 0, 0, 0));

            // no border on the scroll pane; the control panel draws the line border
            scrollPanel.setBorder(BorderFactory.createEmptyBorder());
            scrollPanel.setViewportBorder(BorderFactory.createEmptyBorder());
            controlPanel.setBorder(BorderFactory.createLineBorder(Style.BORDER_COLOR));
            
            // Enter in the table, normally bound by Swing to moving to the next row, is remapped
            // to advance the wizard.
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            table.getInputMap().put(enter, "pressDefaultButton");
            table.getActionMap().put("pressDefaultButton", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    CustomHostPropertiesPage.this.getWizard().next();
                }
            });            
        }
        
        private void setupButton(FButton button, String name) {
            // Not focusable and not default-capable, so clicking a button leaves focus in the
            // table and Enter never triggers the button.
            button.setFixedSize(false);
            button.setDefaultCapable(false);
	        button.setFocusable(false);
            button.setIcon(Style.getCommonButtonIcon(name));
            UiResourceUtils.setTextAndMnemonicFromResources(button, name);
           
            // Outside the Windows theme, the buttons draw without a filled background or border,
            // showing only the icon and text.
            if (!UiUtils.isWindowsThemeActive()) {
                button.setContentAreaFilled(false);
                button.setBorderPainted(false);
            }
        }
    }
}
