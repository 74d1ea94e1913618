package com.telteno.riws.shaded.common.awt;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer whose focus decision subclasses can change.
 */
public class FListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, value, index, isSelected,
            getCellHasFocus(list, index, cellHasFocus));
    }

    /**
     * Whether the cell is painted as focused; the list's own flag by default.
     */
    protected boolean getCellHasFocus(JList list, int index, boolean cellHasFocus) {
        return cellHasFocus;
    }
}
