package com.telteno.riws.shaded.common.awt;

import java.awt.Color;
import java.awt.Font;
import java.net.URI;

import javax.swing.Icon;

/**
 * The ObjectRenderingCustomizer interface defines methods to fetch several visual properties
 * for representing an object on screen.
 *
 * Objects representation in UI can be customized also by using object type specific
 * cell editor/renderer classes which can be set for given class using TableCellRenderer/TableCellEditor
 * methods of similar names of JTable.
 *
 * However, if you want to use such object representation customization in the table which structure
 * is controlled by some other object and you don't want to attach certain renderer/editor to the table
 * then you could implement your own customizer defining the object properties you need.
 */
public interface ObjectRenderingCustomizer {
    /**
     * Returns the number of icons the object contains.
     * @param value the object value to get icons for
     * @return number of icons for the object
     */
    public int getObjectIconCount(Object value);

    /**
     * Returns the icon representation of the object.
     * @param value the value to get icon for
     * @param index the icon index
     * @param enhanceSelected if enhanceSelected is true, then the icon representation
     *        of the object should contain also selection indicator
     * @return the icon representation of the object
     */
    public Icon getObjectIcon(Object value, int index, boolean enhanceSelected);

    /**
     * Returns the URI which identifies the objects type
     * @param value the value to get the URI for
     * @param row row of the object
     * @param column column of the object (column values have similar meanings as JTable columns)
     * @return URI for the object
     */
    public URI getObjectUri(Object value, int row, int column);

    /**
     * Returns the foreground for the object
     * @param value the value to get foreground for
     * @param row row the value is located
     * @param column column the value is located
     * @param isSelected rendering is done with selection information
     * @param hasFocus rendering is done with focus information
     * @return the foreground color for the object
     */
    public Color getObjectForeground(Object value, int row, int column, boolean isSelected, boolean hasFocus);

    /**
     * Returns the background for the object
     * @param value the value to get background for
     * @param row row the value is located
     * @param column column the value is located
     * @return the background color for the object
     */
    public Color getObjectBackground(Object value, int row, int column);

    /**
     * Returns the font for the object
     * @param value the value to get the font for
     * @return the font the object has
     */
    public Font getObjectFont(Object value);

    /**
     * Returns the tool tip text for the object
     * @param value the value to get text for
     * @return the tool tip text for the object
     */
    public String getObjectToolTipText(Object value);
}
