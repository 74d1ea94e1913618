/*
 * Lays out and paints a scrollable list of rows, each an optional image followed by text, with a
 * single selected index, and places its own vertical and horizontal scroll bars in a null layout.
 * Every change to items, font or selection goes through changed, which revalidates so doLayout
 * recomputes which bars show and clamps the scroll positions, then repaints. The scroll bars
 * report back through adjustmentValueChanged, which copies their values into top, the first row
 * drawn, and xOffset, the pixels scrolled left. Mouse releases map a y position to a row and fire
 * an item event to the listeners; hovering only tracks a row in combo mode.
 */
package com.privabex.help3;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * A list of items, each an optional image and a text, with one selected item. The user picks an
 * item with the mouse, which fires an item event; selecting by code fires none. In combo mode the
 * item under the pointer is highlighted, as in a drop-down list.
 */
public class ImageListBox extends Panel implements ItemSelectable, AdjustmentListener {
    private static final int IMAGE_GAP = 2;
    private static final int DEFAULT_ROWS = 8;

    private final Vector<Item> items = new Vector<Item>();
    private final Scrollbar vertical = new Scrollbar(Scrollbar.VERTICAL);
    private final Scrollbar horizontal = new Scrollbar(Scrollbar.HORIZONTAL);
    private transient ItemListener itemListener;
    private boolean comboMode;
    private boolean showHorizontalScroll = true;
    private boolean showVerticalScroll = true;
    private int borderType;
    /**
     * -1 means nothing is selected; hover uses -1 the same way for no row.
     */
    private int selected = -1;
    private int hover = -1;
    /**
     * Index of the first row drawn; doLayout keeps it between 0 and the item count minus the
     * visible rows.
     */
    private int top;
    private int xOffset;

    private static final class Item {
        Image image;
        String text;
        boolean enabled = true;

        Item(Image image, String text) {
            this.image = image;
            this.text = text;
        }
    }

    public ImageListBox(String name) {
        // With the null layout, doLayout places the two scroll bars itself.
        super(null);
        setName(name);
        add(vertical);
        add(horizontal);
        vertical.addAdjustmentListener(this);
        horizontal.addAdjustmentListener(this);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // rowAt returns -1 inside the top border or below the last item, and pick ignores
                // -1, so a click on empty space changes nothing.
                pick(rowAt(e.getY()));
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // Outside combo mode hover stays -1 and paint marks the selected row instead.
                if (comboMode && rowAt(e.getY()) != hover) {
                    hover = rowAt(e.getY());
                    repaint();
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setComboMode(boolean comboMode) {
        this.comboMode = comboMode;
        // Resetting hover makes paint mark the selected row again until the pointer moves over a
        // row.
        hover = -1;
    }

    public void setShowHorizontalScroll(boolean show) {
        showHorizontalScroll = show;
        invalidate();
    }

    public void setShowVerticalScroll(boolean show) {
        showVerticalScroll = show;
        invalidate();
    }

    /**
     * @param borderType 0 for no border, any other value for a one-pixel line
     */
    public void setBorderType(int borderType) throws PropertyVetoException {
        this.borderType = borderType;
        repaint();
    }

    public int getBorderWidth() {
        return borderType == 0 ? 0 : 1;
    }

    public int getCellHeight() {
        // The two extra pixels leave one pixel above and below each row, matching the y + 1
        // offsets used in paint.
        return metrics().getHeight() + 2;
    }

    private FontMetrics metrics() {
        Font font = getFont();
        // Falls back to a 12-point plain Dialog font when the component has none, so sizes can be
        // measured before the list is shown.
        return getFontMetrics(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
    }

    public void addItem(Image image, String text, boolean select) {
        // Null text is stored as an empty string, so paint, stringWidth and the equals call in
        // setSelectedItem never meet null.
        items.addElement(new Item(image, text != null ? text : ""));
        if (select) {
            selected = items.size() - 1;
        }
        changed();
    }

    public int countItems() {
        return items.size();
    }

    public String getText(int index) {
        return items.elementAt(index).text;
    }

    public void setText(int index, String text) {
        items.elementAt(index).text = text != null ? text : "";
        changed();
    }

    public void setImage(int index, Image image) {
        items.elementAt(index).image = image;
        changed();
    }

    public void setEnabled(int index, boolean enabled) {
        items.elementAt(index).enabled = enabled;
        repaint();
    }

    public void delItem(int index) {
        delItems(index, 1);
    }

    /** Deletes count items from the index on. */
    public void delItems(int index, int count) {
        for (int i = 0; i < count && index < items.size(); i++) {
            items.removeElementAt(index);
        }
        // Example: deleting 2 items at index 1 moves a selection of 4 to 2 and clears a selection
        // of 1 or 2. The selection is shifted by the full count even when the loop stopped early
        // at the end of the list.
        if (selected >= index + count) {
            selected -= count;
        } else if (selected >= index) {
            selected = -1;
        }
        changed();
    }

    public void delSelectedItems() {
        if (selected >= 0) {
            delItem(selected);
        }
    }

    public void clear() {
        items.removeAllElements();
        selected = -1;
        // top is reset because no rows remain; delItems leaves top for doLayout to clamp.
        top = 0;
        changed();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public String getSelectedItem() {
        return selected >= 0 ? getText(selected) : null;
    }

    public Object[] getSelectedObjects() {
        // The single element is the selected text, not its index; with no selection the result is
        // null.
        return selected >= 0 ? new Object[] {getText(selected)} : null;
    }

    public boolean isSelected(int index) {
        // The index >= 0 test keeps isSelected(-1) false when nothing is selected.
        return index == selected && index >= 0;
    }

    /**
     * Selects the item, scrolling it into view, or deselects it; an index outside the list
     * changes nothing.
     */
    public void setSelectedIndex(int index, boolean select) throws PropertyVetoException {
        if (index < 0 || index >= items.size()) {
            return;
        }
        if (select) {
            selected = index;
            // Visible rows come from the height left after the borders and a shown horizontal bar.
            // The row is scrolled to the nearest edge: with top = 0 and 5 visible rows, selecting
            // index 7 sets top to 7 - 5 + 1 = 3.
            int rows = visibleRowsFor(getSize().height - 2 * getBorderWidth()
                - (horizontal.isVisible() ? horizontal.getPreferredSize().height : 0));
            if (index < top) {
                top = index;
            } else if (index >= top + rows) {
                top = index - rows + 1;
            }
        } else if (selected == index) {
            selected = -1;
        }
        changed();
    }

    public void setSelectedItem(String text, boolean select) throws PropertyVetoException {
        for (int i = 0; i < items.size(); i++) {
            // The match is exact and case sensitive, and only the first item with that text is
            // used; no match changes nothing.
            if (getText(i).equals(text)) {
                setSelectedIndex(i, select);
                return;
            }
        }
    }

    public synchronized void addItemListener(ItemListener l) {
        // AWTEventMulticaster chains any number of listeners into this one field; pick reads the
        // field once into a local before testing and calling it.
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    @Override
    public Dimension getMinimumSize() {
        // Sizes the list for up to DEFAULT_ROWS (8) rows, or fewer when the list is shorter.
        return getMinimumSize(Math.min(items.size(), DEFAULT_ROWS));
    }

    /** The size that shows the given number of rows, at least one. */
    public Dimension getMinimumSize(int rows) {
        FontMetrics fm = metrics();
        int width = 0;
        for (int i = 0; i < items.size(); i++) {
            // The width is that of the widest row: where its text starts, after any image, plus
            // its text width.
            width = Math.max(width, textX(items.elementAt(i)) + fm.stringWidth(getText(i)));
        }
        int border = 2 * getBorderWidth();
        int scroll = showVerticalScroll && items.size() > rows ? vertical.getPreferredSize().width : 0;
        // With zero rows the height is still that of one row, and the vertical bar's width is
        // added only when the items outnumber the rows.
        return new Dimension(width + scroll + border + 2, Math.max(rows, 1) * getCellHeight() + border);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        changed();
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Both values are read on any adjustment, since this one listener serves both bars.
        top = vertical.getValue();
        xOffset = horizontal.getValue();
        repaint();
    }

    private void pick(int index) {
        // Disabled items cannot be picked. The listener gets the item's text, and the event fires
        // even when the row was already selected.
        if (index < 0 || !items.elementAt(index).enabled) {
            return;
        }
        selected = index;
        repaint();
        ItemListener l = itemListener;
        if (l != null) {
            l.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, getText(index), ItemEvent.SELECTED));
        }
    }

    private int rowAt(int y) {
        // Example: with a border of 1, a 17-pixel cell height and top = 3, y = 40 gives 3 + 39 /
        // 17 = 5. A y inside the top border is rejected separately because integer division turns
        // -1 / 17 into 0, which would map to row top.
        int row = top + (y - getBorderWidth()) / getCellHeight();
        return y >= getBorderWidth() && row < items.size() ? row : -1;
    }

    private int textX(Item item) {
        // Text starts after a 2-pixel gap, plus the image width and a second gap when there is an
        // image; Image.getWidth returns -1 while the width is not yet known.
        return IMAGE_GAP + (item.image != null ? item.image.getWidth(this) + IMAGE_GAP : 0);
    }

    private void changed() {
        // validate runs doLayout at once, so the scroll bars and top are consistent before the
        // repaint.
        invalidate();
        validate();
        repaint();
    }

    /** Places the scroll bars that the items need. */
    @Override
    public void doLayout() {
        Dimension d = getSize();
        int b = getBorderWidth();
        // Layout takes two passes. The first counts rows for the full height to decide the
        // horizontal bar; then the rows are recounted without that bar's height, and the vertical
        // bar is decided again because fewer rows may now fit.
        int rows = visibleRowsFor(d.height - 2 * b);
        boolean showV = showVerticalScroll && items.size() > rows;
        int vWidth = showV ? vertical.getPreferredSize().width : 0;
        boolean showH = showHorizontalScroll && getMinimumSize(rows).width > d.width;
        int hHeight = showH ? horizontal.getPreferredSize().height : 0;
        rows = visibleRowsFor(d.height - 2 * b - hHeight);
        showV = showVerticalScroll && items.size() > rows;
        vWidth = showV ? vertical.getPreferredSize().width : 0;
        // Clamps top so the last page is full: with 20 items and 8 visible rows, top stays between
        // 0 and 12.
        top = Math.max(0, Math.min(top, items.size() - rows));
        vertical.setVisible(showV);
        vertical.setBounds(d.width - b - vWidth, b, vWidth, d.height - 2 * b - hHeight);
        // The maximum is at least rows, so the bar's range stays valid when there are fewer items
        // than rows.
        vertical.setValues(top, rows, 0, Math.max(items.size(), rows));
        horizontal.setVisible(showH);
        horizontal.setBounds(b, d.height - b - hHeight, d.width - 2 * b - vWidth, hHeight);
        int contentWidth = getMinimumSize(rows).width - vWidth;
        int viewWidth = d.width - vWidth;
        // xOffset is limited so the content cannot scroll its right edge past the view, and it is
        // reset to 0 when no horizontal bar shows.
        xOffset = showH ? Math.min(xOffset, contentWidth - viewWidth) : 0;
        horizontal.setValues(xOffset, viewWidth, 0, Math.max(contentWidth, viewWidth));
    }

    private int visibleRowsFor(int height) {
        return Math.max(height / getCellHeight(), 1);
    }

    @Override
    public void update(Graphics g) {
        // Skips the default clearing of the component, since paint fills the whole background
        // itself.
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        int b = getBorderWidth();
        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);
        FontMetrics fm = metrics();
        g.setFont(getFont());
        int cell = getCellHeight();
        // Rows are drawn from top until the items run out or the bottom edge is passed, so the
        // last row drawn may be cut off.
        for (int i = top, y = b; i < items.size() && y < d.height; i++, y += cell) {
            Item item = items.elementAt(i);
            // In combo mode, while the pointer is over a row, that row is marked instead of the
            // selection.
            boolean marked = comboMode && hover >= 0 ? i == hover : i == selected;
            if (marked) {
                g.setColor(SystemColor.textHighlight);
                g.fillRect(b, y, d.width - 2 * b, cell);
            }
            if (item.image != null) {
                g.drawImage(item.image, b + IMAGE_GAP - xOffset, y + 1, this);
            }
            g.setColor(!item.enabled ? SystemColor.textInactiveText
                : marked ? SystemColor.textHighlightText : getForeground());
            g.drawString(item.text, b + textX(item) - xOffset, y + 1 + fm.getAscent());
        }
        if (b > 0) {
            g.setColor(Color.black);
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        }
        // super.paint draws the child scroll bars over the rows.
        super.paint(g);
    }
}
