/*
 * Joins icons into one horizontal strip: entries go into a synchronized list, are painted left to
 * right in insertion order, and size as the summed width by the tallest height. Null entries are
 * kept but skipped.
 */
package com.telteno.riws.shaded.common.awt.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Combines several icons into one, painted side by side.
 * <p>
 * The icon list is synchronized, so icons can be added from several threads.
 */
public class CompoundIcon implements Icon {

	/** Store all containing icons */
	private final List<Icon> m_icons = Collections.synchronizedList(new ArrayList<Icon>(1));

	/**
	 * Null entries are accepted; width, height and paintIcon skip them.
	 */
	public final void addIcon(final Icon icon) {
		m_icons.add(icon);
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof CompoundIcon) {
			CompoundIcon compoundIcon = (CompoundIcon) obj;
			if (m_icons.size() != compoundIcon.m_icons.size()) {
				return false;
			}
			// Walks both lists from the end; entries match when both are null or both have equal
			// width and height, so different icons of the same size compare equal.
			int i = m_icons.size();
			while (--i >= 0) {
				Icon thisIcon = m_icons.get(i), icon = compoundIcon.m_icons.get(i);
				if (((thisIcon == null) && (icon != null)) || ((thisIcon != null) && (icon == null))) {
					return false;
				} else if (icon != null || thisIcon != null) {
					if ((icon.getIconHeight() != thisIcon.getIconHeight()) || (icon.getIconWidth() != thisIcon.getIconWidth())) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public int getIconWidth() {
		int width = 0;
		// Sums non-null widths, e.g. 16, null and 24 give 40.
		for (int i = m_icons.size(); --i >= 0;) {
			Icon icon = m_icons.get(i);
			if (icon != null) {
				width += icon.getIconWidth();
			}
		}
		return width;
	}

	@Override
	public int getIconHeight() {
		int height = 0;
		// Takes the greatest height, e.g. 16 and 22 give 22; an empty list gives 0.
		for (int i = m_icons.size(); --i >= 0;) {
			Icon icon = m_icons.get(i);
			if (icon != null) {
				int iconHeight = icon.getIconHeight();
				if (iconHeight > height) {
					height = iconHeight;
				}
			}
		}
		return height;
	}

	@Override
	public String toString() {
		return "CompoundIcon [ size = " + m_icons.size() + ']';
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int iconsSize = m_icons.size();
		for (int i = 0; i < iconsSize; i++) {
			Icon icon = m_icons.get(i);
			if (icon == null) {
				continue;
			}
			icon.paintIcon(c, g, x, y);
			// Each icon starts where the last one ended; all share y, so shorter icons sit
			// top-aligned.
			x += icon.getIconWidth();
		}
	}
}
