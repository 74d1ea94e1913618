package com.telteno.riws.shaded.common.awt;

import javax.swing.JTable;

/**
 * TableObjectRenderingCustomizer is a table specific extension of
 * ObjectRenderingCustomizer.
 */
public interface TableObjectRenderingCustomizer extends ObjectRenderingCustomizer {
    /**
     * Returns visual representation for this object in the table
     * @param table the table to get object pretty name for
     * @param value the value to get pretty name for
     * @param row row of the object
     * @param column column of the object (column values have similar meanings as JTable columns)
     * @return visual representation for this object in the table
     */
    String getObjectVisualRepresentation(JTable table, Object value, int row, int column);
}
