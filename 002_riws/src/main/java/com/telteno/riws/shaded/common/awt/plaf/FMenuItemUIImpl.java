package com.telteno.riws.shaded.common.awt.plaf;

import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.awt.icon.EmptyIcon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * Contain implementation to run from several PLAF implementations.
 */
public final class FMenuItemUIImpl {

	/** MenuItem icon area. */
	private static int gutterIconWidth = -1;

	/** Default checkbox icon. */
	private static Icon defCheckBoxIcon = null;

	/**
	 * Not instantiable.
	 */
	private FMenuItemUIImpl() {
		super();
	}

	/**
	 * Initializes the gutter area width and resets the icon of check box and radio button menu items.
	 * 
	 * @param ui UI to install settings to
	 */
	public static void installDefaults(final FMenuItemUI ui) {
		// The gutter width is read once and then shared by every menu item UI, whatever prefix
		// later callers have.
		if (gutterIconWidth == -1) {
			Integer integer = (Integer) UIManager.get(ui.getPropertyPrefix() + ".maxGutterIconWidth");
			if (integer != null) {
				gutterIconWidth = integer;
			} else {
				// 22 is used when the look and feel defines no maximum gutter width.
				gutterIconWidth = 22;
			}
		}
		// Only check box and radio button UIs get their check icon reset here.
		if (ui instanceof BasicRadioButtonMenuItemUI || ui instanceof BasicCheckBoxMenuItemUI) {
			ui.setIcon(null);
		}
	}

	/**
	 * Create icon independent wrapper icon
	 * @param icon current master icon
	 * @return wrapped icon
	 */
	public static Icon getMenuItemIcon(final Icon icon) {
		return new WrapperIcon(icon);
	}

	/**
	 * Install CheckBoxMenu size and drawing
	 * @param ui target Menu UI
	 * @param icon
	 * @return Icon to use with underlying CheckBoxMenuItem
	 */
	public static Icon getCheckBoxMenuItemIcon(final FMenuItemUI ui, Icon icon) {
		if (icon != null) {
			// The icon is widened to at least the gutter width so the texts of all items line up.
			int width = (icon.getIconWidth() < gutterIconWidth) ? gutterIconWidth : icon.getIconWidth();
			icon = new FCheckBoxMenuItemIcon(Math.max(icon.getIconHeight(), getMenuItemDefaultSize()), width, icon);
		} else {
			// The default check icon is built once and cached for all later callers.
			if (defCheckBoxIcon == null) {
				defCheckBoxIcon = UIManager.getIcon(ui.getPropertyPrefix() + ".checkIcon");
				// The look and feel check icon is centred in a box as wide as the gutter and at
				// least as tall as the default item size.
				defCheckBoxIcon =
				    new EmptyIcon(
				        Math.max(defCheckBoxIcon.getIconHeight(), getMenuItemDefaultSize()), gutterIconWidth,
				        defCheckBoxIcon);
			}
			icon = defCheckBoxIcon;
		}
		return icon;
	}

	private static int getMenuItemDefaultSize() {
		// The default item size is the menu font size, but never less than 22.
		return Math.max(UIManager.getFont("MenuItem.font").getSize(), 22);
	}

	/**
	 * Pads the icon to at least the gutter width and the default menu item height, so that menu item
	 * texts line up. Paints a disabled version of the icon when the button is disabled.
	 */
	static class WrapperIcon extends EmptyIcon {
		private WrapperIcon(final Icon icon) {
			// A null icon gives an empty box of gutter width and default height.
			super(Math.max(icon != null
			    ? icon.getIconHeight()
			    : 0, getMenuItemDefaultSize()), Math.max(icon != null ? icon.getIconWidth() : 0,
			    gutterIconWidth), icon);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.telteno.riws.shaded.common.awt.icon.EmptyIcon#paintIcon(java.awt.Component , java.awt.Graphics, int, int) */
		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			if (c instanceof AbstractButton && !c.isEnabled()) {
				AbstractButton button = (AbstractButton) c;
				Icon disabledIcon = button.getDisabledIcon();
				// The disabled look is made once and stored on the button, so later paints reuse
				// it.
				if (disabledIcon == null) {
					disabledIcon =
					    UiUtils.createDisabledIcon(button, new EmptyIcon(this.getIconHeight(), this.getIconWidth(),
					        this.getInnerIcon()));
					button.setDisabledIcon(disabledIcon);
				}
				if (disabledIcon != null) {
					disabledIcon.paintIcon(c, g, x, y);
				} else {
					super.paintIcon(c, g, x, y);
				}
			} else {
				super.paintIcon(c, g, x, y);
			}
		}
	}

	/**
	 * Wrapper icon that takes no space and paints nothing for top level menus.
	 */
	static final class GutterWrapperIcon extends WrapperIcon {

		private final JMenu menu;

		GutterWrapperIcon(final JMenu menu, final Icon icon) {
			super(icon);
			this.menu = menu;
		}

		@Override
		public int getIconHeight() {
			return useGutterIcon(menu) ? super.getIconHeight() : 0;
		}

		@Override
		public int getIconWidth() {
			return useGutterIcon(menu) ? super.getIconWidth() : 0;
		}

		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			if (useGutterIcon(menu)) {
				super.paintIcon(c, g, x, y);
			}
		}

		private boolean useGutterIcon(final JMenu menu) {
			// Top level menus sit in the menu bar and have no gutter, so they take no icon space.
			return !menu.isTopLevelMenu();
		}
	}
}
