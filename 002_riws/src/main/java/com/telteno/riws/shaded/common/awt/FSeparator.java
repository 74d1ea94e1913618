/*
 * Draws a fixed-size line used as a divider, either horizontal or vertical. Its preferred, minimum
 * and maximum sizes all return the same dimension set in the constructor. With no colour it is
 * always 2 pixels thick and painted as a darker line next to a brighter one, taken from the
 * background. With a colour it draws thickness solid lines.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * a component to separate other components
 */
public class FSeparator extends FPanel
{
    /**
     * Length along the separator is heightOrWidth and thickness across it is realThickness; for
     * example, the default horizontal separator is 100x2.
     */
    private final Dimension dimension;
    private final boolean isHorizontal;
    private final Color color;
    private final int thickness;

    public FSeparator()
    {
        this(true);
    }

    public FSeparator(boolean isHorizontal)
    {
        this(isHorizontal, null, -1);
    }

    /**
     * @param isHorizontal horizontal or vertical
     * @param color if null default look and feel
     * @param thickness in pixels
     */
    public FSeparator(boolean isHorizontal, Color color, int thickness)
    {
        this(isHorizontal, color, thickness, 100);
    }

    /**
     * @param isHorizontal horizontal or vertical
     * @param color if null default look and feel
     * @param thickness in pixels
     * @param heightOrWidth width for a horizontal separator, height for a vertical one
     */
    public FSeparator(boolean isHorizontal, Color color, int thickness, int heightOrWidth)
    {
        this.isHorizontal = isHorizontal;
        // The thickness argument is ignored when color is null, which is why the short
        // constructors can pass -1.
        int realThickness = (color == null) ? 2 : thickness;
        if (isHorizontal)
        {
            this.dimension = new Dimension(heightOrWidth, realThickness);
        }
        else
        {
            this.dimension = new Dimension(realThickness, heightOrWidth);
        }
        this.color = color;
        this.thickness = thickness;
    }

    public Dimension getPreferredSize()
    {
        // All three size methods give the same fixed size, so layout managers that honour them
        // neither stretch nor shrink the separator.
        return this.dimension;
    }

    public Dimension getMinimumSize()
    {
        return this.dimension;
    }

    public Dimension getMaximumSize()
    {
        return this.dimension;
    }

    public void paint(Graphics g)
    {
        if (this.color == null)
        {
            // A dark line on the first row or column and a bright line offset by one pixel give an
            // etched look; for a width of 100, dark runs from x 0 to 98 at y 0 and bright runs
            // from x 1 to 100 at y 1.
            if (this.isHorizontal)
            {
                int width = getWidth();
                g.setColor(getBackground().darker());
                g.drawLine(0, 0, width - 2, 0);
                g.drawLine(0, 1, 0, 1);
                g.setColor(getBackground().brighter());
                g.drawLine(1, 1, width, 1);
                g.drawLine(width - 1, 0, width - 1, 0);
            }
            else
            {
                int height = getHeight();
                g.setColor(getBackground().darker());
                g.drawLine(0, 0, 0, height - 2);
                g.drawLine(1, 0, 1, 0);
                g.setColor(getBackground().brighter());
                g.drawLine(1, 1, 1, height);
                g.drawLine(0, height - 1, 0, height - 1);
            }
        }
        else
        {
            g.setColor(this.color);
            if (this.isHorizontal)
            {
                int rightX = getWidth() - 1;
                // Lines are drawn from index thickness-1 down to 0, so a thickness of 3 paints
                // rows or columns 2, 1 and 0, and a thickness of 0 or less paints nothing.
                for (int i = this.thickness; --i >= 0; )
                {
                    g.drawLine(0, i, rightX, i);
                }
            }
            else
            {
                int bottomY = getHeight() - 1;
                for (int i = this.thickness; --i >= 0; )
                {
                    g.drawLine(i, 0, i, bottomY);
                }
            }
        }
    }
}
