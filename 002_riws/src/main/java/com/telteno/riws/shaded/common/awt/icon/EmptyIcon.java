package com.telteno.riws.shaded.common.awt.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;

/**
 * Icon of fixed size that paints an optional inner icon centered within its bounds.
 */
public class EmptyIcon extends AbstractIcon {

	/** Stride to the left, right, top, bottom corners for inner image */
	private final Insets insets;

	/** Stored icon */
	private final Icon m_innerIcon;

	/**
	 * Returns the stored icon.
	 * @return icon
	 */
	public Icon getInnerIcon() {
		return m_innerIcon;
	}

	/**
	 * @param height
	 * @param width
	 */
	public EmptyIcon(final int height, final int width) {
		this(height, width, null);
	}

	/**
	 * @param height
	 * @param width
	 * @param innerIcon
	 */
	public EmptyIcon(final int height, final int width, final Icon innerIcon) {
		super(height, width);
		m_innerIcon = innerIcon;
		if (innerIcon != null) {
			// The inner icon is centred, and integer division rounds the offset down: a 16 wide
			// inner icon in a 22 wide icon gets left 3.
			int innerIconWidth = innerIcon.getIconWidth(), innerIconHeight = innerIcon.getIconHeight();
			// Only left and top are read when painting; right and bottom hold the far edge of the
			// inner icon, not a margin.
			insets = new Insets(
			    (height - innerIconHeight) / 2, (width - innerIconWidth) / 2, height - (height - innerIconHeight) / 2,
			    width - (width - innerIconWidth) / 2);
		} else {
			// With no inner icon nothing is painted, so the insets are never used.
			insets = new Insets(0, 0, 0, 0);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int) */
	@Override
	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		if (m_innerIcon != null) {
			m_innerIcon.paintIcon(c, g, x + insets.left, y + insets.top);
		}
	}
}
