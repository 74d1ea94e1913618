/*
 * A transparent panel that acts as its own titled-border renderer, creating a title label for
 * subclasses to place and reserving border space only above the content.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public abstract class AbstractTitledBorderRenderer extends FPanel implements FTitledBorder.Renderer {
    protected final FLabel label;

    public AbstractTitledBorderRenderer(LayoutManager layout, String title) {
        super(layout);
        setOpaque(false);
        label = new FLabel(title);
    }

    public JComponent getComponent() {
        return this;
    }

    public void getBorderInsets(Insets insets) {
        insets.right = 0;
        insets.bottom = 0;
        insets.left = 0;
        // The top inset follows the panel's current preferred height, so it changes whenever that
        // height does.
        insets.top = getPreferredSize().height;
    }
}
