/*
 * Provides a wizard page where the user edits a list of custom name/value properties in a
 * two-column table, using add, edit and remove buttons. The page owns an inner panel that builds
 * the table and buttons, and an inner table model that keeps names and values in two parallel
 * lists with a row counter. Button listeners forward to the page's action methods. Each action
 * finishes any open cell edit, changes the model, fires a change event, resets the selection and
 * then calls updateControlState to enable or disable edit and remove. setCustomProperties loads a
 * map into the table and getCustomProperties reads it back, and both pass each string through a
 * one-byte-per-char form of modified UTF-8.
 */
package com.telteno.riws.wizard.fsfc;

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
    /**
     * Cached Class object for this page, used as the key for every resource lookup; each lookup
     * expression fills it when it is still null and reuses it afterwards.
     */
    static Class pageClass;
    /**
     * Trace channel created when the class is initialised, which also fills pageClass if no
     * earlier lookup has done so.
     */
    static JTrace       T = JTrace.CREATE_TRACE(pageClass != null ? pageClass : (pageClass = loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")));
    /**
     * Built in the field initialiser, so the panel's table and buttons already exist when the
     * constructor body wires them up.
     */
    private AutoregistrationPropertiesPanel panel = new AutoregistrationPropertiesPanel(this);
    private JTable            jTable = null;
    /**
     * Set in the constructor and shared with the model, whose setValueAt fires its events through
     * this field.
     */
    private AutoregistrationPropertiesTableModel tableModel = null;

    /***********************************************************************
    * Constructor
    ************************************************************************/

    CustomAutoregistrationPropertiesPage() {
        super(Resources.get((pageClass == null ? (pageClass = loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : pageClass), "title"));

        // add actionlisteners to buttons
        panel.addButton.addActionListener(new ActionListener() {
                                              // Each listener only forwards to a page method, so
                                              // the button logic lives in addAction, editAction
                                              // and removeAction.
                                              public final void actionPerformed(ActionEvent e) { addAction(); }
                                          }
                                         );
        panel.editButton.addActionListener(new ActionListener() {
                                               public final void actionPerformed(ActionEvent e) { editAction(); }
                                           }
                                          );
        panel.removeButton.addActionListener(new ActionListener() {
                                                 public final void actionPerformed(ActionEvent e) { removeAction(); }
                                             }
                                            );

        // set helpLabel text.
        panel.helpLabel.setText(Resources.get((pageClass == null ? (pageClass = loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : pageClass), "help"));

        // add panel
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

        // set jTable and jTable model.
        jTable = panel.jTable;
        tableModel = new AutoregistrationPropertiesTableModel(this);
        // The table's default model is replaced, so every row it shows comes from the model's
        // names and values lists.
        jTable.setModel(tableModel);

        // set editors
        jTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField()));
        // Each column gets its own plain text-field editor, so edited cells come back as Strings,
        // which getCustomProperties casts to String.
        jTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()));

        // The table starts empty, so this disables edit and remove until rows exist and one is
        // selected.
        updateControlState();
    }

    /*########################################################################
    ** clear
    ##########################################################################*/
    public final void clear() {
        // An open edit is cancelled rather than stopped, so its pending text is discarded instead
        // of being written into a row that is about to be removed.
        if(jTable.isEditing()) {
            jTable.getCellEditor().cancelCellEditing();
        }
        tableModel.removeAllRows();
        // A full data-change event is needed because removeAllRows fires none itself.
        tableModel.fireTableDataChanged();
        updateControlState();
    }
    
    public void setDefaultFocus() {
        jTable.requestFocus();
    }
    /***********************************************************************
    * next. Overrides WizardPage.next().
    ************************************************************************/

    public boolean next() {
        // Stopping an open edit commits the typed text into the model before the wizard moves on,
        // so getCustomProperties sees it.
        if(jTable.isEditing()) jTable.getCellEditor().stopCellEditing();
        return super.next();
    }

    /***********************************************************************
    * getCustomProperties
    ************************************************************************/
        
    Map getCustomProperties() 
    {
        // A new map is built on each call from the rows whose name and value are both non-empty; a
        // later row with the same name overwrites an earlier one.
        Map tableProperties = new HashMap();
        for(int i = 0; i < tableModel.getRowCount(); i++){
            String cName = (String)tableModel.getValueAt(i, AutoregistrationPropertiesTableModel.NAME_COL);
            String cValue = (String)tableModel.getValueAt(i, AutoregistrationPropertiesTableModel.VALUE_COL);
            // Rows added by addAction stay empty until both cells are filled, so they are left out
            // here.
            if(!cName.equals("") && !cValue.equals("")){
                try{
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    // writeUTF throws UTFDataFormatException when the encoded text is longer than
                    // 65535 bytes; that falls into the empty IOException catch and the row is left
                    // out of the map.
                    dos.writeUTF(cName);
                    // The written bytes are a two-byte length followed by the modified UTF-8 bytes
                    // of the string; starting at offset 2 drops the length.
                    byte[] b = bos.toByteArray();
                    // The hibyte String constructor turns each byte into one char with a zero high
                    // byte, so the result holds the encoded bytes one per char. Example: "é"
                    // (U+00E9) is written as 00 02 C3 A9, and utfName becomes the two chars U+00C3
                    // U+00A9.
                    String utfName = new String(b, 0, 2, b.length-2);
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);
                    dos.writeUTF(cValue);
                    b = bos.toByteArray();
                    String utfValue = new String(b, 0, 2, b.length-2);
                    tableProperties.put(utfName, utfValue);
                }catch(IOException ex){}
            }
        }
        return tableProperties;
    }

    /***********************************************************************
    * setCustomProperties
    ************************************************************************/
        
    void setCustomProperties(Map properties) 
    {
        // Rows are appended after any already in the table, since this method clears nothing. Map
        // entries with a null key or a null value are skipped.
        for(Iterator i = properties.keySet().iterator(); i.hasNext(); )
        {
            Object cName = i.next(); 
            Object cValue = properties.get(cName);
            if(cName != null && cValue != null){
                try{
                    int length =  cName.toString().length();
                    byte[] bytes = new byte[length];
                    // The deprecated getBytes(int, int, byte[], int) keeps only the low eight bits
                    // of each char, which reverses the packing done in getCustomProperties; for
                    // example, U+00C3 U+00A9 becomes the bytes C3 A9.
                    cName.toString().getBytes(0, length, bytes, 0);
                    // The bytes passed to Unicoder.utf2Unicode carry no length prefix, which
                    // matches the form getCustomProperties produces.
                    String utfName = Unicoder.utf2Unicode(bytes); 
                    length = cValue.toString().length();
                    bytes = new byte[length];
                    cValue.toString().getBytes(0, length, bytes, 0);
                    String utfValue = Unicoder.utf2Unicode(bytes); 
                    tableModel.addRow(utfName, utfValue);
                }catch(java.io.UTFDataFormatException e){
                    // If Unicoder.utf2Unicode rejects the bytes, the name and value are shown as
                    // given rather than skipped.
                    tableModel.addRow(cName.toString(), cValue.toString());
                }
            }
        }
        // One data-change event covers all the rows added in the loop, since addRow fires none.
        tableModel.fireTableDataChanged();
        // setRowSelectionInterval throws IllegalArgumentException for a row the table lacks, so
        // the first row is selected only when there is one.
        if(tableModel.getRowCount() > 0) jTable.setRowSelectionInterval(0, 0);
        jTable.setColumnSelectionInterval(0, 0);
        updateControlState();
    }


    /***********************************************************************
    * addAction
    ************************************************************************/

    private void addAction() {
	// Committing any open edit first keeps its text in the row it was typed into before the new
	// row is appended.
	if(jTable.isEditing()) jTable.getCellEditor().stopCellEditing();
        tableModel.addRow("", "");
        // New rows always go at the end, so the index is the new count minus one; with three rows
        // before, the new row is index 3.
        int currentRow = tableModel.getRowCount()-1;
        tableModel.fireTableRowsInserted(currentRow, currentRow);
        jTable.setRowSelectionInterval(currentRow, currentRow);
        // The name cell of the new row is selected, so a following editAction starts on the name.
        jTable.setColumnSelectionInterval(AutoregistrationPropertiesTableModel.NAME_COL, AutoregistrationPropertiesTableModel.NAME_COL);
        updateControlState();
    }   

    /***********************************************************************
    * editAction
    ************************************************************************/

    private void editAction() {
        jTable.requestFocus();
        // The selected cell is read before the open edit is stopped, because committing the edit
        // fires a full data-change event from setValueAt.
        int selectedRow = jTable.getSelectedRow();
        int selectedColumn = jTable.getSelectedColumn();
        if(jTable.isEditing()) jTable.getCellEditor().stopCellEditing();
        // Nothing is edited when no row or no column is selected, in which case the getters return
        // -1.
        if(selectedRow >= 0 && selectedColumn >= 0)
            jTable.editCellAt(selectedRow, selectedColumn);
        updateControlState();
    }

    /***********************************************************************
    * removeAction
    ************************************************************************/

    private void removeAction() {
	int sellength = jTable.getSelectedRowCount();
        if(sellength > 0) 
        {
            // The selection is captured before the edit is stopped and the rows are removed, since
            // both fire a full data-change event, and the anchor row is needed afterwards to place
            // the new selection.
            int[] clearedRowsIndexArray = jTable.getSelectedRows();
            int rSelection = jTable.getSelectionModel().getAnchorSelectionIndex();
            int cSelection = jTable.getSelectedColumn();
            if(jTable.isEditing()) jTable.getCellEditor().stopCellEditing();
            tableModel.removeRows(clearedRowsIndexArray);
            tableModel.fireTableDataChanged();
            int rowCount = jTable.getRowCount();

            // The anchor is clamped to the new last row. With five rows, anchor 4 and rows 3 and 4
            // removed, three rows remain and the anchor becomes 2. If every row was removed it
            // becomes -1 and no row is selected.
            if(rSelection > rowCount-1) rSelection = rowCount-1;

            jTable.setColumnSelectionInterval(cSelection, cSelection);
            if(rSelection >= 0) jTable.setRowSelectionInterval(rSelection, rSelection);
            updateControlState();
        }   
    }   

    /***********************************************************************
    * updateControlState
    ************************************************************************/

    private void updateControlState() {
        int selRowCount = jTable.getSelectedRowCount();
        int rowCount = tableModel.getRowCount();
        // Edit and remove need at least one selected row, while add is never disabled here.
        panel.editButton.setEnabled(rowCount > 0 && selRowCount > 0);
        panel.removeButton.setEnabled(rowCount > 0 && selRowCount > 0);
        // Focus returns to the table after each action, so keyboard navigation carries on there.
        jTable.requestFocus();
    }      


    /*********************************************************************************
    ***                                                                            ***
    *** C L A S S  A u t o r e g i s t r a t i o n P r o p e r t i e s P a n e l   ***
    ***                                                                            ***
    *********************************************************************************/

    private static class AutoregistrationPropertiesPanel extends WizardPagePanel {
        JTable   jTable;
        JScrollPane scrollPanel;
        JButton   addButton;
        JButton   editButton;
        JButton   removeButton;
        private final CustomAutoregistrationPropertiesPage page;

        AutoregistrationPropertiesPanel(CustomAutoregistrationPropertiesPage page) {
            this.page = page;
            jTable = new JTable();
            scrollPanel = new JScrollPane(jTable);

            // Button labels and mnemonics come from this page's resources under add, edit and
            // remove and their Mnemonic keys.
            addButton = new JButton(Resources.get((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "add"));
            editButton = new JButton(Resources.get((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "edit"));
            removeButton = new JButton(Resources.get((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "remove"));

            addButton.setMnemonic(Resources.getMnemonic((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "addMnemonic"));
            editButton.setMnemonic(Resources.getMnemonic((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "editMnemonic"));
            removeButton.setMnemonic(Resources.getMnemonic((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "removeMnemonic"));

            // The scroll area is sized from the add button's height, three heights wide and four
            // high; a 25-pixel button gives a 75 by 100 preferred size.
            scrollPanel.setPreferredSize(new Dimension(3*addButton.getPreferredSize().height, 4*addButton.getPreferredSize().height));
            
            // The table spans the three button columns of the row below it.
            controlPanel.add(scrollPanel, FGridBagLayout.getSharedConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, 0, 0, 0, 0, 0, 0));
                
            // The outer buttons are anchored toward the middle one, so the three stay grouped
            // together in their row.
            controlPanel.add(addButton, FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 5, 5, 0, 5, 0, 0));
            controlPanel.add(editButton, FGridBagLayout.getSharedConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, 5, 5, 0, 5, 0, 0));
            controlPanel.add(removeButton, FGridBagLayout.getSharedConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 5, 5, 0, 5, 0, 0));

            // tab and shift+tab move between cells of the table
            KeyStroke fTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0);
            KeyStroke bTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB,ActionEvent.SHIFT_MASK);
            InputMap inputMap = jTable.getInputMap();
            ActionMap actionMap = jTable.getActionMap();
            // Tab and Shift+Tab are rebound to the table's own cell-navigation actions, fetched
            // from its ActionMap by name, so they step through cells instead of moving focus out
            // of the table.
            Action action = actionMap.get("selectNextColumnCell");
            inputMap.put(fTab,"FORWARD");
            actionMap.put("FORWARD",action);
            action = actionMap.get("selectPreviousColumnCell");
            inputMap.put(bTab,"BACK");
            actionMap.put("BACK",action);
        }
    }


    /*********************************************************************************
    ***                                                                            ***
    *** C L A S S  A u t o r e g i s t r a t i o n P r o p e r t i e s T a b l e M o d e l ***
    ***                                                                            ***
    *********************************************************************************/

    private static class AutoregistrationPropertiesTableModel extends AbstractTableModel {

        /**
         * Parallel lists where row i is names[i] and values[i]; every method that changes one list
         * also changes the other and size.
         */
        ArrayList names;
        ArrayList values;
        private final CustomAutoregistrationPropertiesPage page;
        private final String[] columnNames;
        final static int NAME_COL = 0;
        final static int VALUE_COL = 1;
        /**
         * Row count kept in step with the length of both lists and returned by getRowCount.
         */
        int    size;

        AutoregistrationPropertiesTableModel(CustomAutoregistrationPropertiesPage page) {
            this.page = page;
            names = null;
            values = null;
            // Column headers come from resources, and their count sets getColumnCount.
            columnNames = new String[] {Resources.get((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "propertyNameHeader"), 
                                        Resources.get((CustomAutoregistrationPropertiesPage.pageClass == null ? (CustomAutoregistrationPropertiesPage.pageClass = CustomAutoregistrationPropertiesPage.loadClass("com.telteno.riws.wizard.fsfc.CustomAutoregistrationPropertiesPage")) : CustomAutoregistrationPropertiesPage.pageClass), "propertyValueHeader")
                                        };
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
         * A row outside 0 to size-1, or a column other than NAME_COL or VALUE_COL, yields an empty
         * string rather than an exception.
         */
        public Object getValueAt(int rowIndex, int colIndex) {
            if(rowIndex >= 0 && rowIndex < size) {
                switch (colIndex) {
                case NAME_COL:
                    return names.get(rowIndex);
                case VALUE_COL:
                    return values.get(rowIndex);
                }   
            }   
            return "";
        }   

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return(true);
        }   

        /**
         * A null value is ignored, and any column other than NAME_COL is written to values.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if(aValue != null) {
                if(columnIndex == NAME_COL)
                    names.set(rowIndex, aValue);
                else
                    values.set(rowIndex, aValue);

                // The event goes through the page's tableModel field, which holds this same model
                // once the page constructor has run.
                page.tableModel.fireTableDataChanged();
            }   
        }   

        /**
         * No event is fired here, so callers fire fireTableRowsInserted or fireTableDataChanged
         * themselves.
         */
        public void addRow(String name, String value) {
            names.add(name);
            values.add(value);
            size++;
        }   

        public void removeRows(int[] rows) {
            // Indices are removed from the end of the array backward, which keeps the rest valid
            // when they are ascending, as JTable.getSelectedRows gives them; for {1, 3}, row 3
            // goes first, then row 1. Out-of-range indices are skipped, and no event is fired.
            for(int i = rows.length-1; i >= 0; i--) {
                if(rows[i] >= 0 && rows[i] < size) {
                    names.remove(rows[i]);
                    values.remove(rows[i]);
                    size--;
                }
            }   
        }   

        /**
         * No event is fired here; clear fires one after calling this.
         */
        public void removeAllRows() {
            names.clear();
            values.clear();
            size = 0;   
        }   
    }

    /*******************************************************************************
     ***                                                                          ***
     *** C L A S S  L O A D E R                                                    ***
     ***                                                                          ***
     *******************************************************************************/
     
    static Class loadClass(String className) {
        // A missing class becomes NoClassDefFoundError, an unchecked error, so the lookups in
        // field initialisers and constructors need no try block.
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
    }       
}
