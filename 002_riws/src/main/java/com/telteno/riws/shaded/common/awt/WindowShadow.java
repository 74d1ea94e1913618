/*
 * Draws a soft drop shadow and border around a frame or dialog, using a separate non-focusable,
 * non-opaque window owned by it. The shadow window is 12 pixels larger than its owner on every
 * side. Listeners on the owner move and resize it, show or hide it as the owner changes visibility
 * or state or is drag-resized, and repaint it on activation changes so the active or inactive
 * alpha ramp applies. Bounds and visibility updates go through EventQueue.invokeLater, so they
 * read the owner's state after the triggering event has been handled.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;
import com.sun.awt.AWTUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class WindowShadow extends FWindow {

    private final FrameOrDialog frameOrDialog;

    WindowShadow(FrameOrDialog frameOrDialog) {
        super(frameOrDialog.asWindow());
        this.frameOrDialog = frameOrDialog;
        // Clicking the shadow does not take focus away from the owner.
        setFocusableWindowState(false);
        // Only painted pixels are visible; the rest of the shadow window shows what lies beneath
        // it.
        AWTUtilities.setWindowOpaque(this, false);
        frameOrDialog.asWindow().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // While the owner is being drag-resized the shadow is hidden, so size updates are
                // skipped until the "resizing" property listener below catches up.
                if (!frameOrDialog.isResizing()) {
                    updateBounds();
                }
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                updateBounds();
            }

            @Override
            public void componentShown(ComponentEvent e) {
                updateVisibility();
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                updateVisibility();
            }
        });
        WindowAdapter windowAdapter = new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                updateVisibility();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                updateVisibility();
            }

            @Override
            public void windowStateChanged(WindowEvent e) {
                updateVisibility();
            }

            @Override
            public void windowActivated(WindowEvent e) {
                // Activation changes only affect which alpha array is used, so a repaint is
                // enough.
                repaint();
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
                repaint();
            }
        };
        frameOrDialog.asWindow().addWindowListener(windowAdapter);
        frameOrDialog.asWindow().addWindowStateListener(windowAdapter);
        frameOrDialog.asWindow().addPropertyChangeListener("resizing", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                updateBounds();
                updateVisibility();
            }
        });

        // Initial placement and visibility, before any owner event arrives.
        updateBounds();
        updateVisibility();

        // Any change to the shadow's own bounds snaps it back to the owner's bounds plus the
        // margin.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateBounds();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                updateBounds();
            }
        });
    }

    private void updateBounds() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                Rectangle bounds = frameOrDialog.asWindow().getBounds();
                // Grows the owner's rectangle by 12 on each side: owner (100,100,400,300) gives a
                // shadow at (88,88,424,324).
                bounds.x -= 12;
                bounds.y -= 12;
                bounds.width += 12 * 2;
                bounds.height += 12 * 2;
                setBounds(bounds);
            }
        });
    }

    private void updateVisibility() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Shown only when the owner is on screen, neither maximized nor minimized, and not
                // being drag-resized.
                setVisible(frameOrDialog.asWindow().isShowing()
                        && !frameOrDialog.isMaximized()
                        && !frameOrDialog.isMinimized()
                        && !frameOrDialog.isResizing());
            }
        });
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Erases the previous frame's pixels to full transparency so old shading does not build up
        // on the non-opaque window.
        clear(g2);
        if (!frameOrDialog.isResizing()) {
            paintShadeAndBorder(g2);
        }
    }

    private void clear(Graphics2D g2) {
        Composite oldComposite = g2.getComposite();
        g2.setComposite(AlphaComposite.Clear);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setComposite(oldComposite);
    }

    private void paintShadeAndBorder(Graphics2D g2) {
        Object oldAaValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Color oldColor = g2.getColor();

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int[] alphas = getAlphas();
        int alphaCount = alphas.length;
        // Draws rings from the outside in, each one 1 pixel further in with a smaller radius. With
        // 4 alphas the insets are 8, 9, 10 and 11 and the radii 12, 11, 10 and 9, in black at the
        // given alphas.
        for (int distance = 0; distance < alphaCount; distance++) {
            int alpha = alphas[distance];
            drawRoundRect(g2,
                    distance + (12 - alphaCount),
                    8 + (alphaCount - distance),
                    0,
                    alpha,
                    false);
        }
        // Opaque border at inset 12, exactly on the owner's edge, using the border colour's red
        // channel as a gray level.
        drawRoundRect(g2, 12, 8, Style.WINDOW_BORDER_COLOR.getRed(), 255, false);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAaValue);
        g2.setColor(oldColor);
    }

    private int[] getAlphas() {
        return frameOrDialog.asWindow().isActive()
                ? Style.ACTIVE_WINDOW_SHADOW_ALPHA
                : Style.INACTIVE_WINDOW_SHADOW_ALPHA;
    }

    private void drawRoundRect(Graphics2D g2, int distance, int radius, int gray, int alpha, boolean fill) {
        g2.setColor(new Color(gray, gray, gray, alpha));
        // Radius 8 gives a corner diameter of 18.
        int diameter = (radius + 1) * 2;
        // Subtracting 1 keeps the outline inside the window: a shadow 424 wide at distance 12
        // draws width 399, covering x=12 to 411, which is the 400-pixel owner.
        int width = getWidth() - distance * 2 - 1;
        int height = getHeight() - distance * 2 - 1;
        if (fill) {
            g2.fillRoundRect(distance, distance, width, height, diameter, diameter);
        } else {
            g2.drawRoundRect(distance, distance, width, height, diameter, diameter);
        }
    }
}
