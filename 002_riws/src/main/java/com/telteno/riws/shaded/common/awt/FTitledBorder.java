/*
 * Paints a titled border by rendering a Swing component, supplied by a Renderer, into the border
 * area of the component that owns it. The Renderers enum builds one of four title layouts for a
 * given string. paintBorder remembers the owner and stamps the renderer component through a
 * CellRendererPane attached to the top container under the window. Insets are the renderer's own
 * insets plus the fixed internal insets. Swapping the renderer revalidates the owner, but only
 * after the border has been painted once.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;
import com.telteno.riws.shaded.common.util.ErrorLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class FTitledBorder extends AbstractBorder
{
    public static enum Renderers
    {
        STYLISH_RENDERER
        {
            // Each constant creates a new renderer for its title on every call, so borders never
            // share a renderer component.
            Renderer getRenderer(String title)
            {
                return new StylishRenderer(title);
            }
        },

        OUTLINE_RENDERER
        {
            Renderer getRenderer(String title)
            {
                return new OutlineRenderer(title);
            }
        },

        UNDERLINE_RENDERER
        {
            Renderer getRenderer(String title)
            {
                return new UnderlineRenderer(title);
            }
        },

        ROUND_CORNERED_RENDERER
        {
            Renderer getRenderer(String title)
            {
                return new RoundCorneredRenderer(title);
            }
        };

        abstract Renderer getRenderer(String title);
    }

    private final static class OutlineRenderer extends AbstractTitledBorderRenderer
    {
        private OutlineRenderer(String text)
        {
            super(new FGridBagLayout(), text);
            // ins is half the title font height; for example, a height of 14 gives 7, so the
            // separator's constraint uses 12 where the label's uses 5, lowering the line toward
            // the middle of the text.
            FontMetrics fm = getFontMetrics(this.label.getFont());
            int ins = fm.getHeight() / 2;
            add(this.label,
                FGridBagLayout.getSharedConstraints(
                    0, 0, 1, 1, 0.0, 1.0, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    5, 0, 0, 5));
            add(new FSeparator(),
                FGridBagLayout.getSharedConstraints(
                    1, 0, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL,
                    5 + ins, 0, 0, 0));
        }
    }

    private final static class UnderlineRenderer extends AbstractTitledBorderRenderer
    {
        private UnderlineRenderer(String text)
        {
            super(new FGridBagLayout(), text);
            this.label.setFont(UIManager.getFont("FTitledBorder.underline.font"));
            this.label.setBorder(new EmptyBorder(-2, 0, -1, 0));
            add(this.label,
                FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0,
                    FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0, 0, 0, 0));
            // The separator fills the width under the label, and the strut in row 2 carries the
            // only vertical weight, which pins the label and line to the top.
            add(new FSeparator(),
                FGridBagLayout.getSharedConstraints(0, 1, 1, 1, 1.0, 0.0,
                    FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_HORIZONTAL,
                    0, 0, 6, 0));
            add(UiUtils.createStrut(),
                FGridBagLayout.getSharedConstraints(0, 2, 1, 1, 1.0, 1.0,
                    FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0, 0, 0, 0));
        }
    }

    private final static class StylishRenderer extends AbstractTitledBorderRenderer
    {
        private StylishRenderer(String text)
        {
            super(new FGridBagLayout(), text);
            Color controlColor = UIManager.getColor("control");
            // The label background and its 3-pixel left matte border share one colour, darker than
            // "control", so the title reads as a solid bar with padding on the left.
            Color backgroundColor = controlColor.darker();
            this.label.setFont(UIManager.getFont("FTitledBorder.stylish.font"));
            this.label.setForeground(UIManager.getColor("TextArea.background"));
            this.label.setOpaque(true);
            this.label.setBackground(backgroundColor);
            this.label.setBorder(new MatteBorder(0, 3, 0, 0, backgroundColor));
            add(this.label,
                FGridBagLayout.getSharedConstraints(
                    0, 0, 1, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_BOTH,
                    0, 0, 0, 0, 0, 2));
            add(UiUtils.createStrut(), FGridBagLayout.getSharedConstraints(
                    0, 1, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0, 0, 0, 0));
        }
    }

    private final static class RoundCorneredRenderer extends AbstractTitledBorderRenderer
    {
        private RoundCorneredRenderer(String text)
        {
            super(new FGridBagLayout(), text);
            this.label.setOpaque(true);
            this.label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 4));
            add(this.label,
                FGridBagLayout.getSharedConstraints(
                    0, 0, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_NORTHWEST,
                    FGridBagConstraints.Fill.GB_NONE,
                    0, 7, 0, 0));
        }

        public void getBorderInsets(Insets insets)
        {
            int titleHeight = this.label.getPreferredSize().height;
            // The top inset is the title's preferred height but never less than 3, and the other
            // sides stay at 3, room for the rounded outline.
            insets.top = Math.max(titleHeight, 3);
            insets.right = 3;
            insets.bottom = 3;
            insets.left = 3;
        }

        public void paintComponent(Graphics g)
        {
            Graphics2D g2 = (Graphics2D) g;
            Color oldColor = g2.getColor();
            Object oldAaValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Insets insets = getInsets();
            int width = getWidth() - insets.left - insets.right;
            int height = getHeight() - insets.top - insets.bottom;
            // The rounded rectangle starts half a title height down so the opaque label sits
            // across its top edge; with a title height of 16 and a 200x100 area with zero insets,
            // it spans y 8 to 99 with width 199.
            int diameter = UiUtils.getRoundRectDiameter(4);
            int titleHeight = this.label.getPreferredSize().height;
            g2.setColor(Style.getContainerBackground());
            g2.fillRoundRect(
                insets.left, insets.top + (titleHeight / 2),
                width - 1, height - (titleHeight / 2) - 1,
                diameter, diameter);
            g2.setColor(Style.BORDER_COLOR);
            g2.drawRoundRect(
                insets.left, insets.top + (titleHeight / 2),
                width - 1, height - (titleHeight / 2) - 1,
                diameter, diameter);
            // The antialiasing hint and the colour are restored because the same Graphics goes on
            // to paint other components.
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAaValue);
            g2.setColor(oldColor);
        }
    }

    static
    {
        UiUtils.installUiPatches();
    }

    private JComponent owner = null;
    private Renderer renderer = null;
    private Insets internalInsets = null;

    public FTitledBorder(String title, Insets insets, Renderers renderer)
    {
        this(insets, renderer.getRenderer(title));
    }


    public FTitledBorder(Insets insets, Renderer renderer)
    {
        this.internalInsets = insets;
        setRenderer(renderer);
    }


    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // The owner is recorded here so setRenderer can later revalidate it; until the first paint
        // it stays null.
        this.owner = (JComponent) c;
        Component toBeRendered = this.renderer.getComponent();
        Container container = (Container) c;
        CellRendererPane rendererPane = getCellRendererPane(toBeRendered, container);
        rendererPane.paintComponent(g, toBeRendered, container, x, y, width, height, true);
    }

    public boolean isBorderOpaque()
    {
        return this.renderer.getComponent().isOpaque();
    }

    public Insets getBorderInsets(Component c)
    {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        // The renderer fills the insets first and the internal insets are added on top; for
        // example, a renderer top of 16 with an internal top of 4 gives 20.
        this.renderer.getBorderInsets(insets);
        insets.top += this.internalInsets.top;
        insets.left += this.internalInsets.left;
        insets.bottom += this.internalInsets.bottom;
        insets.right += this.internalInsets.right;
        return insets;
    }

    public void setRenderer(Renderer renderer)
    {
        this.renderer = renderer;
        updateWithLayoutChange();
    }

    private void updateWithLayoutChange()
    {
        if (this.owner != null)
        {
            UiUtils.revalidateAndRepaint(this.owner);
        }
    }

    /**
     * Returns the CellRendererPane that holds the renderer component, creating it if needed,
     * and attaches it to the topmost container below the window.
     *
     * @param c
     * @param p
     */
    private static CellRendererPane getCellRendererPane(Component c, Container p)
    {
        // A renderer component already wrapped in a CellRendererPane is reused and moved to the
        // current top container only if it is attached elsewhere.
        Container shell = c.getParent();
        if (shell instanceof CellRendererPane)
        {
            p = getContentPane(p);
            if (shell.getParent() != p)
            {
                p.add(shell);
            }
        }
        else
        {
            shell = new CellRendererPane();
            shell.add(c);
            try
            {
                p = getContentPane(p);
                p.add(shell);
            }
            catch (IllegalArgumentException iae)
            {
                ErrorLog.log(iae);
            }
        }
        return (CellRendererPane) shell;
    }

    private static Container getContentPane(Container p)
    {
        // Climbs the parent chain and returns the ancestor whose parent is a Window, or the root
        // of the chain when no Window is found.
        while (p.getParent() != null && !(p.getParent() instanceof Window))
        {
            p = p.getParent();
        }
        return p;
    }

    public static interface Renderer
    {
        void getBorderInsets(Insets insets);

        JComponent getComponent();
    }
}
