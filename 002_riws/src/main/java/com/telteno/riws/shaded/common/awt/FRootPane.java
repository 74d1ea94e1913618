/*
 * Gives Swing windows a root pane that stacks an optional title bar, then the menu bar, then the
 * content pane from top to bottom. The custom root layout computes the sizes and bounds for all
 * three, and setWindowTitleBar keeps the title bar inside the layered pane. Before the children
 * are painted, paintChildren lets WindowDecorator draw when the parent FFrame or FDialog is
 * undecorated. The title bar field is read by both the layout and the setter, so it should be
 * changed only through setWindowTitleBar.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.titlebar.WindowTitleBar;
import com.telteno.riws.shaded.common.style.Style;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

public class FRootPane extends JRootPane
{
    /**
     * Optional bar laid out above the menu bar; null means no bar takes space.
     */
    private WindowTitleBar windowTitleBar = null;

    public WindowTitleBar getWindowTitleBar()
    {
        return this.windowTitleBar;
    }

    public void setWindowTitleBar(WindowTitleBar windowTitleBar)
    {
        // The old bar is removed only if it still belongs to the layered pane, so a bar that was
        // moved elsewhere is left alone; the new bar goes on the same layer as the menu bar and
        // content pane.
        if (this.windowTitleBar != null && this.windowTitleBar.getParent() == this.layeredPane)
        {
            this.layeredPane.remove(this.windowTitleBar);
        }
        this.windowTitleBar = windowTitleBar;
        if (this.windowTitleBar != null)
        {
            this.layeredPane.add(this.windowTitleBar, JLayeredPane.FRAME_CONTENT_LAYER);
        }
    }

    public FRootPane()
    {
        setOpaque(true);
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // super.updateUI reinstalls look-and-feel defaults, so the background has to be set after
        // it or it would be overwritten.
        setBackground(Style.getContainerBackground());
    }

    protected Container createContentPane()
    {
        FPanel contentPane = new FPanel();
        // A root pane without a name yields "null.contentPane" through Java string concatenation.
        contentPane.setName(getName() + ".contentPane");
        return contentPane;
    }

    protected LayoutManager createRootLayout()
    {
        return new RootLayout()
        {
            public Dimension preferredLayoutSize(Container parent)
            {
                return getLayoutSize(SizeType.PREFERRED_ZIZE);
            }

            public Dimension minimumLayoutSize(Container parent)
            {
                return getLayoutSize(SizeType.MINIMUM_SIZE);
            }

            public Dimension maximumLayoutSize(Container target)
            {
                return getLayoutSize(SizeType.MAXIMUM_SIZE);
            }

            // Width is the widest of the three parts and height is their sum, both plus insets;
            // for example, a title bar of 200x24, a menu bar of 300x20 and content of 250x300 with
            // zero insets gives 300x344.
            private Dimension getLayoutSize(SizeType sizeType)
            {
                Insets insets = FRootPane.this.getInsets();
                Dimension windowTitleBarPreferredSize = getSize(FRootPane.this.windowTitleBar, sizeType);
                Dimension menuBarPreferredSize = getSize(FRootPane.this.menuBar, sizeType);
                Dimension contentPanePreferredSize = getSize(FRootPane.this.contentPane, sizeType);
                return new Dimension(
                    insets.left + Math.max(
                        windowTitleBarPreferredSize.width, Math.max(menuBarPreferredSize.width, contentPanePreferredSize.width)
                    ) + insets.right,
                    insets.top + windowTitleBarPreferredSize.height + menuBarPreferredSize.height + contentPanePreferredSize.height + insets.bottom
                );
            }

            private Dimension getSize(Component component, SizeType sizeType)
            {
                Dimension size;
                // A missing or hidden part counts as 0x0, so it neither widens the pane nor adds
                // height.
                if (component != null && component.isVisible())
                {
                    size = sizeType.getSize(component);
                }
                else
                {
                    size = new Dimension(0, 0);
                }
                return size;
            }

            // The layered and glass panes fill the inset area, and the bars and content pane are
            // placed in the layered pane's own coordinates starting at y 0; with a height of 400,
            // a 24-pixel title bar and a 20-pixel menu bar, the content pane gets y 44 and height
            // 356.
            public void layoutContainer(Container parent)
            {
                Rectangle parentBounds = parent.getBounds();
                Insets insets = FRootPane.this.getInsets();
                int width = parentBounds.width - insets.right - insets.left;
                int height = parentBounds.height - insets.top - insets.bottom;
                layoutPane(FRootPane.this.layeredPane, insets, width, height);
                layoutPane(FRootPane.this.glassPane, insets, width, height);
                int y = 0;
                y = layoutBar(FRootPane.this.windowTitleBar, width, y);
                y = layoutBar(FRootPane.this.menuBar, width, y);
                if (FRootPane.this.contentPane != null)
                {
                    FRootPane.this.contentPane.setBounds(0, y, width, height - y);
                }
            }

            private void layoutPane(Component pane, Insets insets, int width, int height)
            {
                if (pane != null)
                {
                    pane.setBounds(insets.left, insets.top, width, height);
                }
            }

            private int layoutBar(JComponent bar, int width, int y)
            {
                if (bar != null && bar.isVisible())
                {
                    Dimension preferredSize = bar.getPreferredSize();
                    bar.setBounds(0, y, width, preferredSize.height);
                    y += preferredSize.height;
                }
                return y;
            }
        };
    }

    void addResizingControlComponent(JComponent control)
    {
        // DRAG_LAYER sits above FRAME_CONTENT_LAYER, so resize controls paint over and take mouse
        // events before the content.
        this.layeredPane.add(control, JLayeredPane.DRAG_LAYER);
    }

    protected void paintChildren(Graphics g)
    {
        Container parent = getParent();
        boolean undecorated;
        FrameOrDialog frameOrDialog;
        if (parent instanceof FDialog)
        {
            FDialog dialog = (FDialog) parent;
            undecorated = dialog.isUndecorated();
            frameOrDialog = dialog;
        }
        else if (parent instanceof FFrame)
        {
            FFrame frame = (FFrame) parent;
            undecorated = frame.isUndecorated();
            frameOrDialog = frame;
        }
        else
        {
            undecorated = false;
            frameOrDialog = null;
        }
        // Decoration is painted before super.paintChildren so the child components draw on top of
        // it; any parent other than FFrame or FDialog is treated as decorated.
        if (undecorated)
        {
            WindowDecorator.INSTANCE.paint(frameOrDialog, g);
        }
        super.paintChildren(g);
    }
}
