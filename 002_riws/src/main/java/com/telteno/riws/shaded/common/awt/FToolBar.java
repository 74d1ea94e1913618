/*
 * Draws a horizontal Swing toolbar with its own background: a one-pixel line in the border colour
 * at the top and the bottom, and the toolbar background filling the rows between them. The
 * standard border painting is switched off. Separators added through addSeparator are narrow
 * fixed-width panels whose height follows the toolbar's inner height.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Custom replacement for {@link JToolBar} with custom looks.
 *
 */
public class FToolBar extends JToolBar {
	static { UiUtils.installUiPatches(); }

	/**
	 * Instantiates new toolbar.
	 */
	public FToolBar() {
		super(SwingConstants.HORIZONTAL);
		setOpaque(true);
		setBorderPainted(false);
		// The one-pixel empty top and bottom insets keep child components off the two border rows
		// that paintComponent draws.
		setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
	}

	/**
	 * Adds a new toolbar separator.
	 */
	@Override
	public void addSeparator() {
		add(new FToolBarSeparator());
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Paint oldPaint = g2d.getPaint();
		int width = getWidth();
		int height = getHeight();

		// - 0,0,width,1 - top border
		// - 0,1,width,height-2 - content
		// - 0,height-1,width,1 - bottom border
		g2d.setPaint(Style.BORDER_COLOR);
		g2d.fillRect(0, 0, width, 1);
		g2d.fillRect(0, height-1, width, 1);
		g2d.setPaint(Style.getToolbarBackground(this));
		g2d.fillRect(0, 1, width, height - 2);

		// Restoring the earlier paint leaves the Graphics in its prior state for any later
		// painting that uses it.
		g2d.setPaint(oldPaint);
	}

	private static final class FToolBarSeparator extends FPanel {
		FToolBarSeparator() {
			setOpaque(false);
			setBackgroundPaint(Style.TOOLBAR_SEPARATOR_BACKGROUND);
			setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 3));
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension parentSize = getParent().getSize();
			Insets parentInsets = getParent().getInsets();
			// Example: a 30-pixel-high toolbar with 1-pixel top and bottom insets gives 30 - 1 - 1
			// - 2 = 26. This needs a parent, so it only works once the separator has been added.
			int height = parentSize.height - parentInsets.top - parentInsets.bottom - 2;
			return new Dimension(6, height);
		}

		@Override
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		@Override
		public Dimension getMaximumSize() {
			return getPreferredSize();
		}
	}
}
