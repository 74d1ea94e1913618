/*
 * Builds the right-click menu and the Ctrl+C and Ctrl+A shortcuts for an FTable, sharing one
 * listener per command between the menu item and the keystroke. initContextMenu runs when the base
 * class receives the table, so the table is set before any of this code uses it. Each time the
 * menu opens, updateContextMenu enables or hides items from the current selection and properties
 * store; copying puts the selected rows on the system clipboard as tab-separated text, and
 * exporting opens a CSV export dialog.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.table.csv.JTableCsvExportController;
import com.telteno.riws.shaded.common.awt.table.csv.JTableExporter;
import com.telteno.riws.shaded.common.util.IndexArrayIterator;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.telteno.riws.shaded.common.util.csv.TabbedStringTableWriter;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Provides the context menu and copy, export and select all functionality for a FTable.
 *
 */
public class CommonTableOperations extends AbstractCommonTableOperations {

    /**
     * Null until initContextMenu runs.
     */
    protected FPopupMenu contextMenu;

    private FMenuItem copyMenuItem;
    private FMenuItem selectAllMenuItem;
    private FMenuItem exportMenuItem;

    /**
     * Initializes CommontTableOperations by
     * creating the context menu commands and context menu shown
     * on right click over the FTable. After the initialization, the table
     * is ready to use with copy and select all commands.
     */
    protected void initContextMenu() {
        copyMenuItem = new FMenuItem(ResourceUtils.getResourceString("copyAsText"));
        exportMenuItem = new FMenuItem(ResourceUtils.getResourceString("export"));
        selectAllMenuItem = new FMenuItem(ResourceUtils.getResourceString("selectAll"));

        // The accelerators show the shortcuts in the menu; the keystrokes themselves are bound on
        // the table further down so they act while the menu is closed.
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));

        contextMenu = new FPopupMenu();
        contextMenu.add(copyMenuItem);
        contextMenu.add(exportMenuItem);
        contextMenu.add(selectAllMenuItem);

        ActionListener copyActionListner = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                copyAsText();
            }
        };

        ActionListener exportActionListner = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                export();
            }
        };

        ActionListener selectAllActionListner = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                selectAll();
            }
        };

        copyMenuItem.addActionListener(copyActionListner);
        exportMenuItem.addActionListener(exportActionListner);
        selectAllMenuItem.addActionListener(selectAllActionListner);

        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires the binding when focus is on the table or on
        // any component inside it, such as an active cell editor.
        getTableComponent().registerKeyboardAction(copyActionListner, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getTableComponent().registerKeyboardAction(selectAllActionListner, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        initContextMenuShowing();
    }

    private void initContextMenuShowing() {
        MouseAdapter contextMenuListener = new MouseAdapter() {
            // Both press and release are checked because platforms differ in which of the two
            // reports the popup trigger.
            public void mousePressed(MouseEvent event) {
                maybeShowContextMenu(event);
            }

            public void mouseReleased(MouseEvent event) {
                maybeShowContextMenu(event);
            }

            private void maybeShowContextMenu(MouseEvent event) {
                // A disabled table shows no menu at all.
                if (!getTableComponent().isEnabled()) {
                    return;
                }
                if (event.isPopupTrigger()) {
                    // The table takes focus, then the items are refreshed from the selection as it
                    // is at this moment, before the menu is sized and shown.
                    getTableComponent().requestFocus();

                    updateContextMenu();

                    contextMenu.pack();
                    contextMenu.show(event.getComponent(), event.getX(), event.getY());
                }
            }
        };
        // the menu is also shown when clicking the viewport around the table
        if (getTableComponent().getParent() instanceof JViewport) {
            getTableComponent().getParent().addMouseListener(contextMenuListener);
        }
        getTableComponent().addMouseListener(contextMenuListener);
    }

    /**
     * Updates the copy, select all and export menu items according to the
     * current selection of the table
     */
    protected void updateContextMenu() {
        copyMenuItem.setEnabled(getTableComponent().getSelectedRowCount() > 0);

        // hide select all for single selection tables
        selectAllMenuItem.setVisible(getTableComponent().getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION);
        // Select all stays enabled until every row is selected: with 5 rows and 3 selected it is
        // enabled, with 5 of 5 it is not, and an empty table (0 of 0) disables it.
        selectAllMenuItem.setEnabled(getTableComponent().getSelectedRowCount() != getTableComponent().getRowCount());

        // export needs a properties store
        exportMenuItem.setVisible(getPropertiesStore() != null);
    }


    private void selectAll() {
        getTableComponent().selectAll();
    }

    private void copyAsText() {
        try {
            // A null owner means no callback when the clipboard contents are later replaced; an
            // IllegalStateException from an unavailable clipboard is dropped, so the copy then
            // does nothing.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(getTableSelection(), null);
        } catch (IllegalStateException ise) {
            // clipboard is usually accessible, and the circumstances when it is not,
            // do not worth to be handled programatically
        }
    }

    private StringSelection getTableSelection() {
        try {
            TabbedStringTableWriter writer = new TabbedStringTableWriter();
            // Only the selected row indices are exported, in the order getSelectedRows returns
            // them; an IOException from the writer is rethrown unchecked.
            JTableExporter exporter = new JTableExporter(writer, getTableComponent(), new IndexArrayIterator(getTableComponent().getSelectedRows()));
            exporter.exportData();
            return new StringSelection(writer.getResult());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }

    private void export() {
        // The dialog is parented to the table's window, and the last argument is the properties
        // key handed to the controller for the delimiter setting.
        new JTableCsvExportController(getTableComponent(), UiUtils.getWindowForComponent(getTableComponent()), getPropertiesStore(), "fsa.reporting.renderer.csv.delimiter").showDialog();
    }
}
