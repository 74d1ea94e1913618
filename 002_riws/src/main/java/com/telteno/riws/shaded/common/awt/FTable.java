/*
 * Extends the Swing table with keyboard, mouse, tooltip, column-sizing and in-cell button
 * behaviour. Boolean cells toggle in place, and cells whose value maps to a URI act as links; both
 * are driven by one hit test, isInRendererComponent, which the cursor logic, editCellAt and the
 * double-click handler all share. Column widths come from header and cell renderer preferred
 * sizes. The first sizing happens when a model or header is installed, and a double-click near a
 * header border sizes that column to its content. The resizingMode flag, the lastKeyEvent field
 * and the hover rectangle are instance state shared between listeners and overridden JTable
 * methods. The constructor installs key bindings, listeners, a default minimum height and a
 * CommonTableOperations setup on top of what the JTable constructor creates.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.table.CheckBoxTableCellRenderer;
import com.telteno.riws.shaded.common.awt.table.FTableCellEditor;
import com.telteno.riws.shaded.common.awt.table.FTableCellRenderer;
import com.telteno.riws.shaded.common.awt.table.FTableColumnModel;
import com.telteno.riws.shaded.common.awt.table.FTableHeader;
import com.telteno.riws.shaded.common.lang.StringUtils;
import com.telteno.riws.shaded.common.style.Style;
import com.telteno.riws.shaded.common.util.PropertiesStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.BitSet;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table component.
 */
@SuppressWarnings("serial")
public class FTable extends JTable {
    private static final FTable fakeTable;
    static {
        // UI patches are installed once when the class loads, before the first FTable instance
        // below is built, so that instance already sees them.
        UiUtils.installUiPatches();
        fakeTable = new FTable();
    }
    
    /**
     * Supplies tooltip text and link URIs for cell values; when unset,
     * getTableObjectRenderingCustomizer falls back to the default customizer.
     */
    private TableObjectRenderingCustomizer tableObjectRenderingCustomizer;
    /**
     * One bit per view column index; a set bit makes isToolTipActual report true even when the
     * cell content is not clipped.
     */
    private final BitSet alwaysShowToolTipForColumns = new BitSet();
    private PropertiesStore propertiesStore;
    /**
     * When false, isToolTipActual always answers false, so tooltips from the rendering customizer
     * are not shown; renderer and table tooltips still are.
     */
    private boolean showToolTip = true;
    /**
     * Created on demand in setTableHeader and moved from the old header to the new one whenever
     * the header changes.
     */
    private ColumnSizeAdjuster columnSizeAdjuster = null;
    /**
     * Bounds of the link cell last repainted while the pointer was over its button; it is
     * repainted once more when the pointer leaves, so hover painting is cleared.
     */
    private Rectangle lastTableCellRectangleRepaintedForMouseMove = null;
    /**
     * True while a header press or double-click happens near a column border; removeEditor does
     * nothing while it is set, so an open editor survives column resizing.
     */
    private boolean resizingMode = false;

    /**
     * Holds the key event only while processKeyBinding runs, so the two-argument editCellAt can
     * pass it on to the three-argument one.
     */
    private KeyEvent lastKeyEvent = null;
    
    /**
     * Keeps a row selected after deletions: if rows 3 and 4 of five are deleted and the selection
     * becomes empty, row 3 is clamped to the new last index 2 and selected.
     */
    private final TableModelListener modelListener = new TableModelListener() {
        @Override
        public void tableChanged(final TableModelEvent e) {
            if (e.getType() == TableModelEvent.DELETE) {
                // Current selection may now point outside of table model.
                // Ensure that selection does not point outside table, like to
                // item at index n when no items left in table.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (getSelectionModel().isSelectionEmpty()) {
                            int i = e.getFirstRow();
                            if (i < 0) {
                                i = 0;
                            }
                            final int rowCount = getRowCount();
                            if (rowCount > 0) {
                                if (i >= rowCount) {
                                    i = rowCount - 1;
                                }
                                setRowSelectionInterval(i, i);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Passing a null model lets JTable create its default model, column model and selection model
     * through the create methods overridden below.
     */
    public FTable() {
        this(null);
    }

    public FTable(final TableModel dm) {
        this(dm, null, null, null);
    }

    /**
     * JTable's constructor calls overridden methods such as setModel, setTableHeader, updateUI and
     * the createDefault methods before this body runs.
     */
    public FTable(final TableModel dm, final TableColumnModel cm, final ListSelectionModel sm, final String name) {
        super(dm, cm, sm);

        setName(name);

        //unbind home & end keys, rebind to FTable increment/decrement
        registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final ListSelectionModel selectionModel = FTable.this.getSelectionModel();
                // In single-selection mode Home moves to the first column and scrolls left,
                // leaving the row unchanged; otherwise it selects the first row and scrolls to the
                // top when there are rows.
                if (selectionModel.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                    setColumnSelectionInterval(0, 0);
                    setHorizontalBlockIncrement(1);
                } else if (FTable.this.getRowCount() > 0) {
                    setRowSelectionInterval(0, 0);
                    setIncrement(1);
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), JComponent.WHEN_FOCUSED);

        registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final ListSelectionModel selectionModel = FTable.this.getSelectionModel();
                if (selectionModel.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                    setColumnSelectionInterval(FTable.this.getColumnCount() - 1, FTable.this.getColumnCount() - 1);
                    setHorizontalBlockIncrement(-1);
                } else if (FTable.this.getRowCount() > 0) {
                    setRowSelectionInterval(FTable.this.getRowCount() - 1, FTable.this.getRowCount() - 1);
                    setIncrement(-1);
                }

            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), JComponent.WHEN_FOCUSED);

        // Repaints the whole table on every focus change so that cell painting which depends on
        // focus is refreshed.
        final FocusListener tableFocusListener = new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent event) {
                repaint();
            }

            @Override
            public void focusLost(final FocusEvent event) {
                repaint();
            }
        };

        addFocusListener(tableFocusListener);

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(final MouseEvent e) {
                // A drag is treated like a move, so the cursor and link hover state keep following
                // the pointer while a button is held.
                mouseMoved(e);
            }

            @Override
            public void mouseMoved(final MouseEvent e) {
                // Chooses the cursor and the hover repaint: the hand cursor shows only when the
                // pointer is over the button inside a link cell, and the previously hovered cell
                // is repainted whenever hover moves or ends.
                final Point mousePoint = e.getPoint();
                final int row = rowAtPoint(mousePoint);
                final int col = columnAtPoint(mousePoint);

                Cursor newCursorForTable = Cursor.getDefaultCursor();

                boolean cellContainsLink = row != -1 && col != -1 && cellContainsLink(row, col);
                Rectangle updateRect = null;
                if (cellContainsLink) {
                    final Rectangle cellRectangle = getCellRect(row, col, true);
                    if (lastTableCellRectangleRepaintedForMouseMove != null) {
                        updateRect = lastTableCellRectangleRepaintedForMouseMove;
                        lastTableCellRectangleRepaintedForMouseMove = null;
                    }
                    if (isInRendererComponent(mousePoint, row, col)) {
                        newCursorForTable = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                        // The new hover cell is repainted now, and its bounds are remembered so it
                        // can be repainted again once the pointer leaves it.
                        repaint(cellRectangle);
                        lastTableCellRectangleRepaintedForMouseMove = cellRectangle;
                    } else if (lastTableCellRectangleRepaintedForMouseMove != null) {
                        updateRect = lastTableCellRectangleRepaintedForMouseMove;
                        lastTableCellRectangleRepaintedForMouseMove = null;
                    }
                } else if (lastTableCellRectangleRepaintedForMouseMove != null) {
                    updateRect = lastTableCellRectangleRepaintedForMouseMove;
                    lastTableCellRectangleRepaintedForMouseMove = null;
                }
                
                if (updateRect != null) {
                    repaint(updateRect);
                }
                
                // Setting the cursor only when it differs avoids needless cursor updates on every
                // mouse move.
                if (!getCursor().equals(newCursorForTable)) {
                    setCursor(newCursorForTable);
                }
            }
        });

        // When the right mouse button is pressed, select content underneath cursor
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                // Right button: without Ctrl, an already selected row or column is kept as is, so
                // a multi-row selection survives a context-menu click; with Ctrl the cell is added
                // to the selection.
                if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
                    requestFocus();
                    final int row = rowAtPoint(e.getPoint());
                    if (row != -1) {
                        // If Ctrl-key NOT pressed
                        if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0) {
                            // If row NOT already selected
                            if (!isRowSelected(row)) {
                                setRowSelectionInterval(row, row);
                            }
                        } else {
                            addRowSelectionInterval(row, row);
                        }
                    }

                    final int column = columnAtPoint(e.getPoint());
                    if (column != -1) {
                        // If Ctrl-key NOT pressed
                        if ((e.getModifiers() & MouseEvent.CTRL_MASK) == 0) {
                            // If column NOT already selected
                            if (!isColumnSelected(column)) {
                                setColumnSelectionInterval(column, column);
                            }
                        } else {
                            addColumnSelectionInterval(column, column);
                        }
                    }
                }
            }            
            
            @Override
            public void mouseClicked(MouseEvent event) {
                // Only left double-clicks on an actual cell fire an action to the registered
                // ActionListeners; clicks outside any row or column are ignored.
                if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() >= 2) {
                    final Point point = event.getPoint();
                    final int row = rowAtPoint(point);
                    final int column = columnAtPoint(point);
                    
                    if (row != -1 && column != -1) {
                        // A double-click on a checkbox or link button is already handled by
                        // editCellAt; firing an action here as well would handle the click twice.
                        if ((canToggleCell(row, column) || cellContainsLink(row, column))
                                && isColumnActionEvent(row, column, event)) {
                            // Swallow to avoid double handling double
                            // click as action event.
                            return;
                        }
                        fireActionEvent();
                    }
                }
            }
        });

        // Set default number of visible rows in a table when instantiated
        setMinimumVisibleRowCount(3);
        
        // Set common operations for most tables. If need something else create own function 
        setTableOperations(new CommonTableOperations());
    }

    /**
     * Moves modelListener from the old model to the new one, so only the current model's delete
     * events adjust the selection.
     */
    @Override
    public void setModel(final TableModel newModel) {
        final TableModel oldModel = dataModel;

        if (oldModel != null) {
            oldModel.removeTableModelListener(modelListener);
        }

        super.setModel(newModel);

        if (newModel != null) {
            newModel.addTableModelListener(modelListener);
        }

        // Column widths can be seeded from header renderers only once a header exists;
        // setTableHeader performs the same step for the opposite order of calls.
        if (dataModel != null) {
            if (tableHeader != null) {
                adjustColumnWidths();
            }
        }
    }

    /**
     * Returns the properties store of the table.
     */
    public PropertiesStore getPropertiesStore() {
        return propertiesStore;
    }
    
    /**
     * Change look of the table.
     * @param tableOperations - look of the table
     */
    public void setTableOperations(final AbstractCommonTableOperations tableOperations) {
        // The given operations object receives this table and performs its own setup on it;
        // nothing else is done here.
        tableOperations.setTableComponent(this);
    }

    /**
     * Moves the double-click size adjuster from the old header to the new one before JTable swaps
     * headers, then seeds column widths if a model is present.
     */
    @Override
    public void setTableHeader(final JTableHeader newHeader) {
        final JTableHeader oldHeader = tableHeader;

        if (columnSizeAdjuster == null) {
            columnSizeAdjuster = new ColumnSizeAdjuster();
        }

        if (oldHeader != null) {
            oldHeader.removeMouseListener(columnSizeAdjuster);
        }

        if (newHeader != null) {
            newHeader.addMouseListener(columnSizeAdjuster);
        }

        super.setTableHeader(newHeader);

        if (dataModel != null) {
            if (tableHeader != null) {
                adjustColumnWidths();
            }
        }
    }

    /**
     * Scrolls vertically to the top (1) or bottom (-1); used by the Home and End keys.
     */
    final void setIncrement(final int direction) {
        // Only 1 (top, used by Home) and -1 (bottom, used by End) do anything; the table must sit
        // in a viewport whose parent is a JScrollPane, otherwise nothing scrolls.
        if (direction == 1 || direction == -1) {
            if (getParent().getParent() instanceof JScrollPane) {
                final JScrollPane scrollPane = (JScrollPane) getParent().getParent();
                
                final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();

                if (direction == -1) {
                    scrollBar.setValue(scrollBar.getMaximum());
                } else if (direction == 1) {
                    scrollBar.setValue(scrollBar.getMinimum());
                }
                repaint();
            }
        }
    }

    /**
     * Scrolls horizontally by one block; used by the Home and End keys.
     */
    final void setHorizontalBlockIncrement(final int direction) {
        // Direction -1 (End) moves right and 1 (Home) moves left by one block, clamped to the
        // bar's range; e.g. value 100, block 300, maximum 1000: -1 gives 400, 1 gives the minimum
        // since 100 - 300 is not above 0.
        if (direction == 1 || direction == -1) {
            if (getParent().getParent() instanceof JScrollPane) {
                final JScrollPane scrollPane = (JScrollPane) getParent().getParent();
                
                final JScrollBar scrollBar = scrollPane.getHorizontalScrollBar();
                final int pageOffset = scrollBar.getBlockIncrement(1);
                final int value = scrollBar.getValue();

                if (direction == -1) {
                    if (value + pageOffset < scrollBar.getMaximum()) {
                        scrollBar.setValue(value + pageOffset);
                    } else {
                        scrollBar.setValue(scrollBar.getMaximum());
                    }
                }

                if (direction == 1) {
                    if (value - pageOffset > 0) {
                        scrollBar.setValue(value - pageOffset);
                    } else {
                        scrollBar.setValue(scrollBar.getMinimum());
                    }
                }
                repaint();
            }
        }
    }

    /**
     * The tooltip is taken, in order, from the cell's renderer component, then from the rendering
     * customizer when isToolTipActual allows it, then from the table's own tooltip text; any
     * result is flattened to one line.
     */
    @Override
    public String getToolTipText(final MouseEvent event) {
        String tip = null;
        final Point p = event.getPoint();

        final int columnIndex = columnAtPoint(p);
        final int rowIndex = rowAtPoint(p);

        Object value = null;
        
        if (columnIndex != -1 && rowIndex != -1) {
            value = getValueAt(rowIndex, columnIndex);
            final Component component = getRendererComponent(rowIndex, columnIndex, value);
            if (component instanceof JComponent) {
    
                // The new event is sourced from the renderer component but carries the
                // table-relative point p.
                final MouseEvent newEvent = new MouseEvent(component, event.getID(), event.getWhen(), event.getModifiers(),
                    p.x, p.y, event.getClickCount(), event.isPopupTrigger());
    
                tip = ((JComponent) component).getToolTipText(newEvent);
            }

            if (tip == null && value != null) {
    
                //Swing uses renderer(JComponent) to get a tooltip for a column
                //If data contains complex elements with more value add informational tooltip and nothing from JComponent
                //getComponent.getToolTipText(event)
    
                if (isToolTipActual(rowIndex, columnIndex)) {
                    tip = getTableObjectRenderingCustomizer().getObjectVisualRepresentation(this, value, rowIndex, columnIndex);
                }
            }
        }

        if (tip == null) {
            tip = getToolTipText();
        }

        if (tip != null) {
            tip = StringUtils.convertToSingleLine(tip);
        }

        return tip;
    }

    /**
     * True only for a non-toggle cell whose column is flagged in alwaysShowToolTipForColumns, or
     * whose renderer needs more width than the cell has; e.g. a cell 80 px wide whose renderer
     * prefers 120 px gets a tooltip.
     */
    private boolean isToolTipActual(final int rowIndex, final int columnIndex) {
        boolean result = false;
        
        if (!showToolTip || rowIndex == -1 || columnIndex == -1) {
            return result;
        }
        
        // Checkbox cells never get the customizer tooltip.
        if (canToggleCell(rowIndex, columnIndex)) {
           return result;
        }
        
        if (getAlwaysShowToolTip(columnIndex)) {
            return true;
        } else {
            final Object value = getValueAt(rowIndex, columnIndex);
            if (value != null) {
                final Component component = getRendererComponent(rowIndex, columnIndex, value);

                final int width = getCellRect(rowIndex, columnIndex, false).width;
                //Width of an essential component
                final int prefWidth = component.getPreferredSize().width;
    
                if (width < prefWidth) {
                    return true;
                }
            }
        }
        return result;
    }
    
    /**
     * Uses the column's own renderer or the default for the column class, and renders the cell
     * unselected and unfocused so only the value affects its size and tooltip.
     */
    private Component getRendererComponent(final int rowIndex, final int columnIndex, final Object value) {
        final TableColumn column = getColumnModel().getColumn(columnIndex);
        
        TableCellRenderer renderer = column.getCellRenderer();
 
        if (renderer == null) {
            final Class columnClass = getColumnClass(columnIndex);
            renderer = getDefaultRenderer(columnClass);
        }
        return renderer.getTableCellRendererComponent(this, value, false, false, rowIndex, columnIndex);
    }

    /**
     * Indexed by view column; BitSet.get throws IndexOutOfBoundsException for a negative index.
     */
    public final boolean getAlwaysShowToolTip(final int columnIndex) {
        return alwaysShowToolTipForColumns.get(columnIndex);
    }

    /**
     * With fillAllPlace the column takes all free space: parent width 800, total columns 650 and
     * column width 100 give delta 150 and a new width of 250. If the content (say 300 px) does not
     * fit even then, the content-based branch is used instead, giving 300 plus the width of "w".
     */
    public final void setColumnAutoResize(final int columnIndex, final boolean fillAllPlace) {
        TableColumnModel model = getColumnModel();
        TableColumn column = model.getColumn(columnIndex);

        if (fillAllPlace) {
            // The parent's width, normally the viewport, is preferred over the table's own width
            // when the table has a parent.
            int delta = getWidth() - model.getTotalColumnWidth();
            Container cont = getParent();
            if (cont != null) {
                delta = cont.getWidth() - model.getTotalColumnWidth();
            }

            final int width = column.getWidth();
            final int maxData = getMaxDataWidth(columnIndex);
            
            if (maxData > delta + width) {
                setColumnAutoResize(columnIndex, false);
                return;
            }
            
            // A negative delta shrinks the column when the columns already overflow the parent.
            if (delta != 0) {
                updateColumnWidth(column, columnIndex, delta + width);

                if (tableHeader != null) {
                    tableHeader.resizeAndRepaint();
                }

                resizeAndRepaint();
            }
        } else {
            final int maxWidth = getMaxDataWidth(columnIndex);
            FontMetrics fontMetrics = getFontMetrics(getFont());
            
            // The width of one "w" in the table font serves as padding so content does not touch
            // the border.
            updateColumnWidth(column, columnIndex, maxWidth + fontMetrics.stringWidth("w"));
        }
    }

    /**
     * Returns the widest preferred width among the header, an open editor in this column (plus 5
     * px), and every row's rendered value; the cost grows with the row count.
     */
    public int getMaxDataWidth(final int columnIndex) {
        final TableColumnModel model = getColumnModel();
        final TableColumn column = model.getColumn(columnIndex);
        TableCellRenderer cellRenderer = column.getCellRenderer();
        if (cellRenderer == null) {
            final Class columnClass = getColumnClass(columnIndex);
            cellRenderer = getDefaultRenderer(columnClass);
        }

        TableCellRenderer columnRenderer = column.getHeaderRenderer();
        if (columnRenderer == null) {
            if (tableHeader != null) {
                columnRenderer = tableHeader.getDefaultRenderer();
            }
        }
        int columnPrefWidth;
        if (columnRenderer != null) {
            // The header is rendered with row -1, the header row.
            final Component columnRendererComponent = columnRenderer.getTableCellRendererComponent(this, column
                    .getHeaderValue(), false, false, -1, columnIndex);
            columnPrefWidth = columnRendererComponent.getPreferredSize().width;
        } else {
            columnPrefWidth = 0;
        }
        String maxStr = "";
        
        int maxWidth = columnPrefWidth;
    
        if (isEditing() && columnIndex == editingColumn) {
            if (editorComp != null) {
                final int width = editorComp.getPreferredSize().width + 5;
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }
        
        // Without any renderer the width is estimated from the longest toString text rather than
        // the widest one, measured in the table font.
        if (cellRenderer == null) {
            final int rowCount = getRowCount();
            for (int i = 0; i < rowCount; i++) {
                final Object value = getValueAt(i, columnIndex);
                if (value != null) {
                    String valueStr = value.toString();
                    if (maxStr.length() < valueStr.length()) {
                        maxStr = valueStr;
                    }
                }
            }
            int stringWidth = getFontMetrics(getFont()).stringWidth(maxStr);
            if (maxWidth < stringWidth) {
                maxWidth = stringWidth;
            }
        } else {
            final int rowCount = getRowCount();
            for (int i = 0; i < rowCount; i++) {
                final Object value = getValueAt(i, columnIndex);
                final Component component = cellRenderer.getTableCellRendererComponent(this, value, false, false, i, columnIndex);
                final int prefWidth = component.getPreferredSize().width;
                if (maxWidth < prefWidth) {
                    maxWidth = prefWidth;
                }
            }
        }

        return maxWidth;
    }

    /**
     * Pinning min and max to the target width makes setPreferredWidth accept it; the old limits
     * are then put back. sizeColumnsToFit redistributes the other columns and can change this one
     * again, so the loop repeats until the width is stable, at most 20 passes.
     */
    private void updateColumnWidth(final TableColumn column, final int columnIndex, final int width) {
        // Starting at -1 guarantees at least one pass, since a column width is never -1.
        int oldWidth =- 1;
        int againstInfinityCounter = 0;
        while (oldWidth != column.getWidth() && againstInfinityCounter != 20) {
            oldWidth = column.getWidth();
            final int bakMaxWidth = column.getMaxWidth();
            final int bakMinWidth = column.getMinWidth();
            column.setMaxWidth(width);
            column.setMinWidth(width);
            column.setPreferredWidth(width);
            column.setMaxWidth(bakMaxWidth);
            column.setMinWidth(bakMinWidth);
    
            sizeColumnsToFit(columnIndex);
            againstInfinityCounter++;
        }
    }

    @Override
    public void resizeAndRepaint() {
        UiUtils.revalidateAndRepaint(this);
    }

    /**
     * Returns the column whose right border lies within 3 px of the point, or -1 when the point is
     * inside the header away from the borders. E.g. header x 100, width 80 shrinks to x 103, width
     * 74, midpoint 140; a point at x 101 lies left of it and gives column - 1.
     */
    private int getResizingColumnIndex(final Point p,  final int column) {
        if (column == -1) {
            return -1;
        }
        if (tableHeader == null) {
            return -1;
        }
        final Rectangle r = tableHeader.getHeaderRect(column);
        r.grow(-3, 0);
        if (r.contains(p)) {
            return -1;
        }

        final int midPoint = r.x + r.width / 2;
        int columnIndex;
        if (p.x < midPoint) {
            // For the first column this yields -1, so its left edge is never treated as a resize
            // border.
            columnIndex = column - 1;
        } else {
            columnIndex = column;
        }
        return columnIndex;
    }

    @Override
    public void setCellEditor(final TableCellEditor anEditor) {
        super.setCellEditor(anEditor);

        // Sends focus straight into a newly installed editor component so typing goes to it.
        if (anEditor != null) {
            if (editorComp != null) {
                editorComp.requestFocus();
            }
        }
    }

    @Override
    public void removeEditor() {
        // While resizingMode is set the editor stays open; otherwise the editor is cancelled and
        // reports back through editingCanceled, which does the actual removal.
        if (!resizingMode) {
            final TableCellEditor cellEditor = getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            } else {
                super.removeEditor();
            }
        }
    }

    @Override
    public void editingCanceled(final ChangeEvent e) {
        // Calls JTable's removeEditor directly; going through the override above would cancel the
        // editor again and come back here.
        super.removeEditor();
    }
    
    /**
     * Every key binding other than F2 exposes its key event to editCellAt for the duration of the
     * JTable call; F2 starts editing with no event.
     */
    @Override
    protected boolean processKeyBinding(final KeyStroke keyStroke, final KeyEvent keyEvent, final int condition,
            final boolean pressed) {
        //editCell requires view port scroll, but only moment when access KeyEvent is within this method
        if (keyEvent.getKeyCode() != KeyEvent.VK_F2) {
            lastKeyEvent = keyEvent;
        }
        
        boolean result = super.processKeyBinding(keyStroke, keyEvent, condition, pressed);
        
        // Cleared afterwards so an edit started later by the mouse or by code does not see a stale
        // key event.
        lastKeyEvent = null;
        return result;
    }
    
    @Override
    public boolean editCellAt(final int row, final int column) {
        // The cell is scrolled into view before editing starts, which matters when the edit is
        // triggered from the keyboard.
        scrollRectToVisible(getCellRect(row, column, true));

        return editCellAt(row, column, lastKeyEvent);
    }

    @Override
    public void updateUI() {
        // Colours and key patches are reapplied after super.updateUI so that a look-and-feel
        // change does not leave the delegate's defaults in place.
        super.updateUI();
        setSelectionForeground(Style.SELECTION_ACTIVE_TEXT_COLOR);
        setForeground(Style.TEXT_COLOR);
        setSelectionBackground(Style.SELECTION_ACTIVE_BACKGROUND_COLOR);
        patchTab();
        patchEnter();
    }

    /**
     * Tab and Shift+Tab move focus to the next or previous component instead of between cells.
     */
    private void patchTab() {
        final InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke("pressed TAB"), "f-focusNext");
        inputMap.put(KeyStroke.getKeyStroke("shift pressed TAB"), "f-focusPrev");
        getActionMap().put("f-focusNext", new AbstractAction() {
            public void actionPerformed(final ActionEvent event) {
                final KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                m.focusNextComponent();
            }
        });
        getActionMap().put("f-focusPrev", new AbstractAction() {
            public void actionPerformed(final ActionEvent event) {
                final KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                m.focusPreviousComponent();
            }
        });
    }
    
    /**
     * Enter only commits an open edit and no longer moves the selection; with no edit in progress
     * it does nothing.
     */
    private void patchEnter() {
        final InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "stop");
        getActionMap().put("stop", new AbstractAction() {
            public void actionPerformed(final ActionEvent event) {
                if (isEditing()) {
                    getCellEditor().stopCellEditing();
                }
            }
        });
    }

    @Override
    protected TableColumnModel createDefaultColumnModel() {
        return new FTableColumnModel();
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new FTableHeader(columnModel);
    }

    /**
     * Object and Boolean columns use this package's shared renderers in place of the JTable
     * defaults.
     */
    @Override
    protected void createDefaultRenderers() {
        super.createDefaultRenderers();
        setDefaultRenderer(Object.class, FTableCellRenderer.getSharedInstance());
        setDefaultRenderer(Boolean.class, CheckBoxTableCellRenderer.getSharedInstance());
    }

    @Override
    protected void createDefaultEditors() {
        super.createDefaultEditors();
        // The toggle key listener is added here, during JTable's own initialisation, so every
        // table gets the Space shortcut.
        setDefaultEditor(Object.class, new FTableCellEditor());
        
        // Helper for adding keyboard shortcut for checkbox toggle
        addKeyListener(new ToggleColumnHandler());
    }

    @Override
    protected ListSelectionModel createDefaultSelectionModel() {
        return new FListSelectionModel();
    }

    /**
     * Used only when columns are created from the model: each column starts at its header's
     * preferred width plus one "w" of padding in the look-and-feel table font, so headers are not
     * truncated.
     */
    private void adjustColumnWidths() {
        if (autoCreateColumnsFromModel) {
            // Set the width to the header width plus padding
            final FontMetrics fontMetrics = getFontMetrics(UIManager.getFont("Table.font"));

            final int padding = fontMetrics.stringWidth("w");

            final TableColumnModel columnModel = getColumnModel();
            
            // Walks the columns from last to first.
            for (int columnCount = columnModel.getColumnCount(), i = columnCount; --i >= 0;) {
                final TableColumn column = columnModel.getColumn(i);
              
                TableCellRenderer renderer = column.getHeaderRenderer();
                if (renderer == null) {
                    if (tableHeader != null) {
                        renderer = tableHeader.getDefaultRenderer();
                    }
                }
                if (renderer != null) {
                    final Component rendererComponent = renderer.getTableCellRendererComponent(this,
                            column.getHeaderValue(), false, false, 0, column.getModelIndex());
                    column.setPreferredWidth(rendererComponent.getPreferredSize().width + padding);
                }
            }
        }
    }
    
    /**
     * <p> ColumnSizeAdjuster works with FTable and match column's header area against mouse clicks and upon a positive
     * result request to set optimal column size </p>
     * 
     */
    private final class ColumnSizeAdjuster extends MouseAdapter {

        @Override
        public void mouseClicked(final MouseEvent e) {
            final Point point = e.getPoint();
            final int columnIndex = getColumnModel().getColumnIndexAtX(point.x);

            int indexOfResizingColumn = getResizingColumnIndex(point, columnIndex);

            if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2
                    && columnIndex != -1 && indexOfResizingColumn != -1
                    && getTableHeader().getHeaderRect(columnIndex).contains(point)) {
                // resizingMode is held around the resize so that a removeEditor call triggered by
                // it leaves an open editor alone; the event is consumed so other header listeners
                // skip it.
                resizingMode = true;
                setColumnAutoResize(indexOfResizingColumn, false);
                e.consume();
                resizingMode = false;
            }
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            final Point point = e.getPoint();
            final int columnIndex = getColumnModel().getColumnIndexAtX(point.x);
            
            final int indexOfResizingColumn = getResizingColumnIndex(point, columnIndex);
            
            // A press near a border starts resizingMode, which lasts until mouseReleased, covering
            // a drag-resize.
            if (columnIndex != -1 && indexOfResizingColumn != -1 
                  && getTableHeader().getHeaderRect(columnIndex).contains(point)) {
                resizingMode = true;
            }
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            resizingMode = false;
        }
    }
    
    @Override
    public boolean editCellAt(int row, int column, final EventObject event) {
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return false;
        } else {
            if (canToggleCell(row, column)) {
                if (isColumnActionEvent(row, column, event)) {
                    toggleTableCell(row, column);
                }
                
                return false;
            }
            
            if (cellContainsLink(row, column)) {
                // Handle click same way as regular link click, activating
                // the link if user clicked on it in table cell.
                if (isColumnActionEvent(row, column, event)) {
                    Point location;
                    if (event instanceof MouseEvent) {
                        location = ((MouseEvent) event).getLocationOnScreen();
                    } else {
                        final Rectangle cellRect = getCellRect(row, column, false);
                        location = cellRect.getLocation();
                        SwingUtilities.convertPointToScreen(location, this);
                    }

                    // Listeners registered in listenerList receive the cell's URI and the screen
                    // location of the click.
                    EventUtils.fireHyperlinkActivated(listenerList, getCellUri(row, column), location);
                }
                
                return false;
            } else {
                return super.editCellAt(row, column, event);
            }
        }
    }
    
    /**
     * Only mouse events count; keyboard-started or programmatic edits, including a null event,
     * never toggle a checkbox or activate a link through editCellAt.
     */
    private boolean isColumnActionEvent(int row, int column, final EventObject event) {
        if (!(event instanceof MouseEvent)) {
            return false;
        }
        
        final Point point = ((MouseEvent) event).getPoint();
        return isInRendererComponent(point, row, column);
    }
    
    /**
     * Space toggles the Boolean cell at the anchor row and anchor column of the two selection
     * models.
     */
    private final class ToggleColumnHandler extends KeyAdapter {
        @Override
        public void keyPressed(final KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_SPACE) {
                final int row = getSelectionModel().getAnchorSelectionIndex();
                final int column = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
                
                if (canToggleCell(row, column)) {
                    toggleTableCell(row, column);
                }
            }
        }
    }
    
    /**
     * A cell is a toggle cell when the model declares its column Boolean and the cell is editable.
     */
    private boolean canToggleCell(int row, int column) {
        return getModel().getColumnClass(convertColumnIndexToModel(column)) == Boolean.class && isCellEditable(row, column);
    }
    
    private boolean cellContainsLink(int row, int column) {
        return getCellUri(row, column) != null;
    }
    
    /**
     * The rendering customizer maps a cell's value to a URI; a null result means the cell holds no
     * link.
     */
    private URI getCellUri(int row, int column) {
        return getTableObjectRenderingCustomizer().getObjectUri(getValueAt(row, column), row, column);
    }
    
    /**
     * Prepares the cell's renderer and looks for a button inside it; cells rendered without a
     * button are never hit.
     */
    private boolean isInRendererComponent(final Point point, final int row, final int column) {
        final AbstractButton button = UiUtils.findComponent(prepareRenderer(getCellRenderer(row, column), row, column), AbstractButton.class, null);
        if (null != button) {
            return isInRendererComponent(button, point, row, column);
        }
        
        return false;
    }
    
    
    /**
     * Function allows detecting whether coordinates correspond to a points inside an AbstractButton component.<BR> If a
     * table cell(point) stores an AbstractButton(checkbox, radiobutton, etc.) this function is to precisely detect
     * whereas point is either over a button or not <BR> It may be useful to set a cell's cursor to point representation
     * 
     * @param button - a button that considers to be displayed inside the this.table
     * @param point  - "point" with table coordinates that corresponds to a MouseEvent
     * @param row    - a row of the cell
     * @param column - a column of the cell
     * @return <ul>
     *         <li>-&gt; {@code true} - if the point(coordinates relative to this.table) is inside a button</li>
     *         <li>-&gt; {@code false} - in other circumstances</li>
     *         </ul>
     */
    public boolean isInRendererComponent(final AbstractButton button, final Point point, final int row,
            final int column) {
        // Builds the area the button occupies. TOP and BOTTOM alignment confine it to the first or
        // last row-height strip of the cell, and RIGHT and LEFT to a strip of the button's
        // preferred width. The point must fall inside a preferred-size box centred in that area.
        boolean result = false;
        if (button != null) {
            final Dimension prefSize = button.getPreferredSize();

            final Rectangle cellRect = getCellRect(row, column, true);

            if (button.getVerticalAlignment() == AbstractButton.TOP) {
                cellRect.height = getRowHeight();
            } else if (button.getVerticalAlignment() == AbstractButton.BOTTOM) {
                cellRect.y = cellRect.y + cellRect.height - getRowHeight();
                cellRect.height = getRowHeight();
            }

            if (button.getHorizontalAlignment() == AbstractButton.RIGHT) {
                cellRect.x = cellRect.x + cellRect.width - prefSize.width;
                cellRect.width = prefSize.width;
            } else if (button.getHorizontalAlignment() == AbstractButton.LEFT) {
                cellRect.width = prefSize.width;
            }

            final int centerX = cellRect.x + cellRect.width / 2;
            final int centerY = cellRect.y + cellRect.height / 2;

            final int halfPrefWidth = prefSize.width / 2;
            final int halfPrefHeight = prefSize.height / 2;

            final int pointX = point.x;
            final int pointY = point.y;

            // E.g. cell x 0-99, y 20-39 and a centred 16x16 button give centre (50, 30), so x
            // 42-57 and y 22-37 count as hits.
            result = (pointX >= centerX - halfPrefWidth && pointX < centerX + halfPrefWidth
                    && pointY >= centerY - halfPrefHeight && pointY < centerY + halfPrefHeight);
        }
        return result;
    }
    
    /**
     * Writes the negated value to the model at the model column; non-Boolean values such as null
     * are left unchanged.
     */
    private void toggleTableCell(int row, int column) {
        final int modelColumnIndex = convertColumnIndexToModel(column);
        final Object prevValue = getModel().getValueAt(row, modelColumnIndex);
        
        if (prevValue instanceof Boolean) {
            final Boolean prevBooleanValue = (Boolean) prevValue;
            getModel().setValueAt(!prevBooleanValue, row, modelColumnIndex);
        }
    }
    
    private void fireActionEvent() {
        ActionEvent event = null;

        // Guaranteed to return a non-null array
        final Object[] listeners = listenerList.getListenerList();
        
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ActionListener.class) {
                if (event == null) {
                    // Id 1001 is ActionEvent.ACTION_PERFORMED; one event with a null command is
                    // created lazily and shared by all ActionListeners.
                    event = new ActionEvent(this, 1001, null);
                }
                ((ActionListener)listeners[i+1]).actionPerformed(event);
            }
        }
    }
    
    /**
     * Sets number of rows.
     *
     * @param rowCount - number of rows to show.
     */
    public void setMinimumVisibleRowCount(final int rowCount) {
        // The height is the row height times rowCount, e.g. 16 px rows and 3 rows give 48 px, with
        // the current preferred width kept; it is computed once, so later row height changes need
        // another call.
        final Dimension size = new Dimension(getPreferredScrollableViewportSize().width, getRowHeight() * rowCount);
        setPreferredScrollableViewportSize(size);
        setMinimumSize(size);
    }


    /**
     * Returns the default customizer whenever none has been set on this table.
     */
    public TableObjectRenderingCustomizer getTableObjectRenderingCustomizer() {
        if (tableObjectRenderingCustomizer == null) {
            return DefaultObjectRenderingCustomizer.defaultObjectRenderingCustomizer();
        } else {
            return tableObjectRenderingCustomizer;
        }
    }
}
