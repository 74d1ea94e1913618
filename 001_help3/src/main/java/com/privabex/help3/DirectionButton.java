/*
 * Draws a small bevelled button with a filled triangle pointing in the direction given to the
 * constructor. The constructor's mouse and focus listeners only set the pressed and focused flags,
 * request the focus on a press, and ask for a repaint. paint reads those flags, the margins and
 * the enabled state each time it draws, so each state change shows on the next paint. A press
 * takes effect only while the component is enabled.
 */
package com.privabex.help3;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * A button showing a triangle that points left (0), right (1), up (2) or down (3). It takes the
 * focus when pressed and can show that it has it.
 */
public class DirectionButton extends Canvas {
    /**
     * 0 is left, 1 is right and 2 is up; paint draws any other value as a down triangle.
     */
    private final int direction;
    private boolean showFocus = true;
    private boolean pressed;
    private boolean focused;
    /**
     * Margins between the triangle and the edges, read by paint; shrinkTriangle does not repaint,
     * so new margins show only at the next paint.
     */
    private int left = 2, right = 2, top = 2, bottom = 2;

    public DirectionButton(int direction) {
        this.direction = direction;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    requestFocus();
                    pressed = true;
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Cleared even when the button is disabled, so a button disabled while held down
                // is not left drawn as pressed.
                pressed = false;
                repaint();
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                focused = true;
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                focused = false;
                repaint();
            }
        });
    }

    public void setShowFocus(boolean showFocus) throws PropertyVetoException {
        this.showFocus = showFocus;
        repaint();
    }

    /**
     * Sets the space between the triangle and the left, right, top and bottom edges.
     */
    public void shrinkTriangle(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(16, 16);
    }

    @Override
    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(SystemColor.control);
        // The raised flag is the inverse of pressed, so the bevel looks sunk while the mouse is
        // held down.
        g.fill3DRect(0, 0, d.width, d.height, !pressed);
        // The triangle fills the area inside the margins, plus two pixels of bevel.
        int x0 = left + 2, y0 = top + 2, x1 = d.width - right - 3, y1 = d.height - bottom - 3;
        // For the preferred 16x16 size with the default 2-pixel margins, x0 = 4 and x1 = 16 - 2 -
        // 3 = 11, so xm = (4 + 11) / 2 = 7 after integer division.
        int xm = (x0 + x1) / 2, ym = (y0 + y1) / 2;
        Polygon triangle = new Polygon();
        switch (direction) {
            case 0:
                triangle.addPoint(x1, y0); triangle.addPoint(x1, y1); triangle.addPoint(x0, ym);
                break;
            case 1:
                triangle.addPoint(x0, y0); triangle.addPoint(x0, y1); triangle.addPoint(x1, ym);
                break;
            case 2:
                triangle.addPoint(x0, y1); triangle.addPoint(x1, y1); triangle.addPoint(xm, y0);
                break;
            default:
                triangle.addPoint(x0, y0); triangle.addPoint(x1, y0); triangle.addPoint(xm, y1);
                break;
        }
        g.setColor(isEnabled() ? Color.black : SystemColor.textInactiveText);
        g.fillPolygon(triangle);
        // The focus rectangle sits inside the 2-pixel bevel; on a 16x16 button drawRect(2, 2, 11,
        // 11) covers pixels 2 to 13.
        if (showFocus && focused) {
            g.drawRect(2, 2, d.width - 5, d.height - 5);
        }
    }
}
