package com.telteno.riws.shaded.common.awt.icon;

import javax.swing.Icon;

/**
 * An icon of a size fixed when it is made.
 */
public abstract class AbstractIcon implements Icon {
    private final int height;
    private final int width;

    protected AbstractIcon(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public int getIconHeight() {
        return height;
    }

    public int getIconWidth() {
        return width;
    }
}
