/*
 * Wraps JScrollPane with styling that is reapplied on every look-and-feel update: a container
 * background, opaque filler corners, a line border and scroll bars that take no focus. Its
 * viewport fills any area the view does not cover with the background. When the view is a JTable,
 * the viewport also reports the table's minimum size, copies the table's background and installs a
 * mouse listener. That listener clears the selection on a left press away from any cell and
 * focuses the table on a right press. The viewport's view, table and listener fields are kept in
 * step by setView.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.ViewportLayout;

public class FScrollPane extends JScrollPane
{
    static
    {
        // Runs once when the class loads, before any scroll pane is built.
        UiUtils.installUiPatches();
    }

    /**
     * Creates an empty (no viewport view) <code>JScrollPane</code>
     * with a border, where both horizontal and vertical scrollbars appear
     * when needed.
     */
    public FScrollPane()
    {
        super();
    }

    /**
     * Creates a <code>JScrollPane</code> that displays the contents of the
     * specified component, where both horizontal and vertical
     * scrollbars appear whenever the component's contents are larger
     * than the view.
     *
     * @param view The component to display in the scrollpane's viewport.
     */
    public FScrollPane(Component view)
    {
        super(view);
    }

    /**
     * Creates an empty (no viewport view) <code>JScrollPane</code> where the
     * horizontal and vertical scrollbar policies are specified.
     *
     * @param vsbPolicy an integer that specifies the vertical scrollbar policy
     * @param hsbPolicy an integer that specifies the horizontal scrollbar policy
     * @see #setVerticalScrollBarPolicy
     * @see #setHorizontalScrollBarPolicy
     */
    public FScrollPane(int vsbPolicy, int hsbPolicy)
    {
        super(vsbPolicy, hsbPolicy);
    }

    /**
     * Creates a <code>JScrollPane</code> that displays the view
     * component in a viewport
     * whose view position can be controlled with a pair of scrollbars.
     * The scrollbar policies specify when the scrollbars are displayed.
     *
     * @param view       the component to display in the scrollpanes
     *                   viewport
     * @param vsbPolicy  an integer that specifies the vertical scrollbar policy
     * @param hsbPolicy  an integer that specifies the horizontal scrollbar policy
     * @see #setViewportView
     */
    public FScrollPane(Component view, int vsbPolicy, int hsbPolicy)
    {
        super(view, vsbPolicy, hsbPolicy);
    }

    protected JViewport createViewport()
    {
        return new FViewport();
    }


    public JScrollBar createHorizontalScrollBar()
    {
        JScrollBar horizontalScrollBar = super.createHorizontalScrollBar();
        // Unfocusable scroll bars are skipped during keyboard focus traversal, so Tab moves
        // straight to the next component.
        horizontalScrollBar.setFocusable(false);
        return horizontalScrollBar;
    }

    public JScrollBar createVerticalScrollBar()
    {
        JScrollBar verticalScrollBar = super.createVerticalScrollBar();
        verticalScrollBar.setFocusable(false);
        return verticalScrollBar;
    }

    public void updateUI()
    {
        super.updateUI();
        setBackground(Style.getContainerBackground());
        // Corners are recreated on every UI update so their colour follows the current "control"
        // look-and-feel value instead of keeping the old one.
        setCorner(JScrollPane.LOWER_LEFT_CORNER, createCorner());
        setCorner(JScrollPane.LOWER_RIGHT_CORNER, createCorner());
        setCorner(JScrollPane.UPPER_LEFT_CORNER, createCorner());
        setCorner(JScrollPane.UPPER_RIGHT_CORNER, createCorner());
        setBorder(BorderFactory.createLineBorder(Style.BORDER_COLOR));
    }

    private Component createCorner()
    {
        FPanel corner = new FPanel();
        corner.setOpaque(true);
        corner.setBackground(UIManager.getColor("control"));
        return corner;
    }

    private final static class FViewport extends JViewport
    {
        /**
         * view is kept for paintComponent and table for the layout and mouse listener; table is
         * non-null only while the current view is a JTable.
         */
        private Component view = null;
        private JTable table = null;
        private MouseListener selectionCleaner = null;

        public void updateUI()
        {
            super.updateUI();
            setBackground(Style.getContainerBackground());
        }

        /**
         * Creates a <code>ViewportLayout</code> that reports the table's
         * minimum size when a table is the view.
         */
        protected LayoutManager createLayoutManager()
        {
            // With a table as the view, the table's own minimum size is reported, so the scroll
            // pane does not shrink below what the table needs.
            return new ViewportLayout()
            {
                public Dimension minimumLayoutSize(Container parent)
                {
                    if (table != null)
                    {
                        return table.getMinimumSize();
                    }
                    return super.minimumLayoutSize(parent);
                }
            };
        }

        public Image createImage(int width, int height)
        {
            // A width or height of zero or less becomes a 1x1 image request, so a collapsed
            // viewport still receives an image.
            if (width > 0 && height > 0)
            {
                return super.createImage(width, height);
            }
            return super.createImage(1, 1);
        }

        protected void paintComponent(Graphics g)
        {

            // Only the strips to the right of and below the view are filled; for example, a
            // 300x200 viewport holding a 250x150 view fills (250,0,50,150) and (0,150,300,50).
            if (isOpaque())
            {  // fill the area not covered by the view
                Component view = this.view;
                if (view != null)
                {
                    Color b = getBackground();
                    if (b != null)
                    {
                        g.setColor(b);
                        Rectangle r = view.getBounds();
                        int w = r.width;
                        int h = r.height;
                        int width = getWidth();
                        int height = getHeight();
                        if (width > w)
                        {
                            g.fillRect(w, 0, width - w, h);
                        }
                        if (height > h)
                        {
                            g.fillRect(0, h, width, height - h);
                        }
                    }
                }
            }
            super.paintComponent(g);
        }

        public void setView(Component view)
        {
            this.view = view;
            super.setView(view);
            // The listener object is created once and reused, and a view that is not a table
            // removes it so presses no longer reach a stale table.
            if (view instanceof JTable)
            {
                this.table = (JTable) view;
                // Copying the table's background makes the empty area around a short or narrow
                // table match the table itself.
                setBackground(view.getBackground());
                if (this.selectionCleaner == null)
                {
                    this.selectionCleaner = new SelectionCleaner();
                }
                removeMouseListener(this.selectionCleaner);
                addMouseListener(this.selectionCleaner);
            }
            else
            {
                this.table = null;
                if (this.selectionCleaner != null)
                {
                    removeMouseListener(this.selectionCleaner);
                }
            }
        }

        private final class SelectionCleaner extends MouseAdapter
        {
            public void mousePressed(MouseEvent event)
            {
                Point p = event.getPoint();
                // A left press where rowAtPoint or columnAtPoint gives -1 clears the selection,
                // and a right press moves focus to the table independently, so both can happen on
                // one event.
                if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
                    (FViewport.this.table.rowAtPoint(p) == -1 || FViewport.this.table.columnAtPoint(p) == -1))
                {
                    FViewport.this.table.clearSelection();
                }
                if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
                {
                    FViewport.this.table.requestFocus();
                }
            }
        }
    }
}
