package com.telteno.riws.shaded.common.awt.plaf;

import com.telteno.riws.shaded.common.awt.icon.EmptyIcon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The user's icon of a check box menu item, centered in the gutter and framed while the item is
 * checked.
 */
public class FCheckBoxMenuItemIcon extends EmptyIcon {
    public FCheckBoxMenuItemIcon(int height, int width, Icon icon) {
        super(height, width, icon);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        super.paintIcon(c, g, x, y);
        if (c instanceof AbstractButton && ((AbstractButton) c).isSelected()) {
            g.setColor(UIManager.getColor("MenuItem.selectionBackground"));
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }
    }
}
