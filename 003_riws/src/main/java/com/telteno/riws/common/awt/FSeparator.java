/*
 * A fixed-size line separator panel, horizontal or vertical. It is painted either as solid lines
 * in a given colour or, when no colour is given, as a two-pixel etched line in darker and brighter
 * shades of the background. The constructor fixes one Dimension that serves as preferred, minimum
 * and maximum size, and paint draws across the full current width or height.
 */
package com.telteno.riws.common.awt;

import com.telteno.riws.shaded.common.awt.FPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public final class FSeparator extends FPanel {
    
    private final Dimension dimension;
    private final boolean isHorizontal;
    private final Color color;
    private final int thickness;

    public FSeparator() { this(true); }

    public FSeparator(final boolean isHorizontal) {
        this(isHorizontal, null, -1);
    }

    public FSeparator(
            final boolean isHorizontal, final Color color, final int thickness)
    {
        this(isHorizontal, color, thickness, 100);
    }

    public FSeparator(
            final boolean isHorizontal, final Color color, final int thickness,
            final int heightOrWidth)
    {
        this.isHorizontal = isHorizontal;
        // render shaded separator (3D separator) by default, if no color is specified
        final int realThickness = (color == null) ? 2 : thickness;
        // Example: new FSeparator() passes no colour and thickness -1, so the size becomes 100
        // wide by 2 high.
        if(isHorizontal) { dimension = new Dimension(heightOrWidth, realThickness); }
        else             { dimension = new Dimension(realThickness, heightOrWidth); }
        this.color = color; this.thickness = thickness;
    }

    public Dimension getPreferredSize() { return dimension; }
    public Dimension getMinimumSize()
    { return dimension; }
    public Dimension getMaximumSize()
    { return dimension; }

    public void paint(final Graphics g) {
        if(color != null) {
            g.setColor(color);
            if(isHorizontal) {
                // Draws thickness one-pixel lines from row thickness-1 up to row 0; a thickness of
                // zero or below draws nothing.
                for(int rightX = getWidth() - 1, i = thickness; --i >= 0; ) {
                    g.drawLine(0, i, rightX, i);
                }
            } else {
                for(int bottomY = getHeight() - 1, i = thickness; --i >= 0; ) {
                    g.drawLine(i, 0, i, bottomY);
                }
            }
        } else {
            // Top row dark and bottom row bright, with the left end of the bottom row dark and the
            // right end of the top row bright, so the line looks cut into the surface.
            if(isHorizontal) {
                final int width = getWidth();
                g.setColor(getBackground().darker());
                g.drawLine(0, 0, width - 2, 0);
                g.drawLine(0, 1, 0, 1);
                g.setColor(getBackground().brighter());
                g.drawLine(1, 1, width, 1);
                g.drawLine(width - 1, 0, width - 1, 0);
            } else {
                final int height = getHeight();
                g.setColor(getBackground().darker());
                g.drawLine(0, 0, 0, height - 2);
                g.drawLine(1, 0, 1, 0);
                g.setColor(getBackground().brighter());
                g.drawLine(1, 1, 1, height);
                g.drawLine(0, height - 1, 0, height - 1);
            }
        }
    }

}
