/*
 * A JPanel that reapplies the style background whenever the look and feel changes, and can fill
 * itself with a custom Paint. Its default-focus search goes down into nested FPanels and
 * radio-button groups before using the focus traversal policy. Its Scrollable methods set scroll
 * steps and decide when it stretches to fill a JScrollPane viewport.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * An improved version of the JPanel. Allows to use a custom background paint.
 * Remembers font metrics for the unit increment in the scroll bar.
 * Requests the default focus inside nested panels and radio button groups.
 */
public class FPanel extends JPanel implements Scrollable {
    /**
     * Sets the background paint.
     *
     * @param aBackgroundPaint the background paint
     */
    public void setBackgroundPaint(Paint aBackgroundPaint) {
        // No repaint is triggered here, so the new paint appears on the next paint pass; null
        // brings back normal background painting.
        backgroundPaint = aBackgroundPaint;
    }

    static {
        UiUtils.installUiPatches();
    }
    
    /**
     * Creates an instance.
     */
    public FPanel() {
        this(new FlowLayout());
    }

    /**
     * Creates an instance.
     *
     * @param aLayout the layout to be used for the panel
     */
    public FPanel(LayoutManager aLayout) {
        this(aLayout, null);
    }

    /**
     * Creates an instance with a flow layout.
     *
     * @param isDoubleBuffered whether the panel paints through an off-screen buffer
     */
    public FPanel(boolean isDoubleBuffered) {
        super(new FlowLayout(), isDoubleBuffered);
    }

    /**
     * Creates an instance.
     *
     * @param aName the name of the panel
     * @param aLayout the layout to be used for the panel
     */
    public FPanel(LayoutManager aLayout, String aName) {
        // The name may be null, as in the one-argument constructor.
        super(aLayout);
        setName(aName);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after super.updateUI so the style background overrides the one the look and feel
        // installed, including the call made while JPanel is being constructed.
        setBackground(Style.getContainerBackground());
    }

    @Override
    public boolean requestDefaultFocus() {
        // Depth-first, in component order: the first nested FPanel or focusable FRadioButton that
        // accepts focus wins. Other component types are not searched here.
        Component[] components = getComponents();
        for (Component component : components) {
            if (component instanceof FPanel) {
                if (((FPanel)component).requestDefaultFocus()) {
                    return true;
                }
            } else if (component instanceof FRadioButton) {
                if (component.isFocusable() &&
                        ((FRadioButton)component).requestFocusToDefaultButton()) {
                    return true;
                }
            }
        }
        // Falls back to the panel's own traversal policy, or to that of its focus cycle root
        // ancestor. The result is false when neither policy exists or there is no default
        // component.
        FocusTraversalPolicy focusTraversalPolicy = getFocusTraversalPolicy();
        if (focusTraversalPolicy == null) {
            Container focusCycleRootAncestor = getFocusCycleRootAncestor();
            if (focusCycleRootAncestor != null) {
                focusTraversalPolicy = focusCycleRootAncestor.getFocusTraversalPolicy();
            }
        }
        if (focusTraversalPolicy != null) {
            Component defaultComponent = focusTraversalPolicy.getDefaultComponent(this);
            if (defaultComponent != null) {
                return defaultComponent.requestFocusInWindow();
            }
        }
        return false;
    }

    @Override
    public void paintComponent(Graphics g) {
        // The custom paint is used only with a Graphics2D; otherwise the normal opaque background
        // is painted.
        if (backgroundPaint != null && (g instanceof Graphics2D)) {
            UiUtils.fillWithBackgroundPaint(this, backgroundPaint, g);
        } else {
            super.paintComponent(g);
        }
    }

    @Override
    public void paintBorder(Graphics g) {
        super.paintBorder(g);
    }

    @Override
    public void paintChildren(Graphics g) {
        super.paintChildren(g);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * The vertical step is one line of the Label.font height, measured once and cached (-1 means
     * not yet measured); the horizontal step is a fixed 10 pixels.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        if (orientation == SwingConstants.VERTICAL) {
            if (verticalUnitIncrement == -1) {
                Font font = UIManager.getFont("Label.font");
                FontMetrics fontMetrics = getFontMetrics(font);
                verticalUnitIncrement = fontMetrics.getHeight();
            }
            return verticalUnitIncrement;
        }
        return 10;
    }

    /**
     * A block step scrolls by the whole visible height or width.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        if (orientation == SwingConstants.VERTICAL) {
            return visibleRect.height;
        }
        return visibleRect.width;
    }

    /**
     * Stretches to the viewport width only while the viewport is wider than the preferred width;
     * when it is narrower, the panel keeps its preferred width and scrolls horizontally.
     */
    public boolean getScrollableTracksViewportWidth() {
        return getParent() instanceof JViewport &&
                getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof JViewport &&
                getParent().getHeight() > getPreferredSize().height;
    }

    /**
     * -1 marks the vertical increment as not yet measured.
     */
    private int verticalUnitIncrement = -1;
    private Paint backgroundPaint = null;
}
