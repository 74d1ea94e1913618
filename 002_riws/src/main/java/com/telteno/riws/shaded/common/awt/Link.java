/*
 * Lays the button out like plain link text and draws the underline itself after the normal
 * painting. The line sits one pixel below the baseline of the text rectangle that
 * SwingUtilities.layoutCompoundLabel computes for the current alignment, icon and gap.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A button drawn as a hyperlink: text in the link color, no border or button face, optionally
 * underlined.
 */
public class Link extends JButton {
    private boolean underlined = true;

    public Link() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalAlignment(SwingConstants.LEADING);
        setForeground(Style.LINK_COLOR);
    }

    public void setUnderlined(boolean underlined) {
        // Repaints only on an actual change.
        if (this.underlined != underlined) {
            this.underlined = underlined;
            repaint();
        }
    }

    /**
     * Sets the color of the text and of its underline in place of the link color.
     */
    public void setCustomForeground(Color foreground) {
        setForeground(foreground);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String text = getText();
        // Nothing is drawn for null or empty text.
        if (underlined && text != null && text.length() > 0) {
            FontMetrics fm = g.getFontMetrics(getFont());
            Rectangle textRect = new Rectangle();
            // The inner area excludes the insets; the icon rectangle is computed but not used.
            SwingUtilities.layoutCompoundLabel(this, fm, text, getIcon(), getVerticalAlignment(),
                getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(),
                SwingUtilities.calculateInnerArea(this, null), new Rectangle(), textRect, getIconTextGap());
            // Top of the text plus the ascent is the baseline, and one pixel more goes below it: y
            // 3 and ascent 11 give 15.
            int y = textRect.y + fm.getAscent() + 1;
            // Using the foreground lets setCustomForeground color the underline too.
            g.setColor(getForeground());
            // Width minus one ends the line on the last text pixel: x 4 and width 30 draw from 4
            // to 33.
            g.drawLine(textRect.x, y, textRect.x + textRect.width - 1, y);
        }
    }
}
