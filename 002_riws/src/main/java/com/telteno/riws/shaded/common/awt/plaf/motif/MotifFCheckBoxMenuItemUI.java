/*
 * Motif check box menu item UI using Style selection colors and a check icon padded to the gutter
 * width by FMenuItemUIImpl.
 */
package com.telteno.riws.shaded.common.awt.plaf.motif;

import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUIImpl;
import com.telteno.riws.shaded.common.style.Style;
import com.sun.java.swing.plaf.motif.MotifCheckBoxMenuItemUI;

import javax.swing.Icon;

/**
 * MotifCheckBoxMenuItemUI with specific icon representation
 */
public class MotifFCheckBoxMenuItemUI extends MotifCheckBoxMenuItemUI implements FMenuItemUI {

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Must follow super: its setIcon(null) swaps in the cached default check icon, built on
		// first use from this UI's prefix and the menu font size.
		FMenuItemUIImpl.installDefaults(this);
		selectionForeground = Style.SELECTION_ACTIVE_TEXT_COLOR;
		selectionBackground = Style.SELECTION_ACTIVE_BACKGROUND_COLOR;
	}

	/* (non-Javadoc)
	 * @see
	 * com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI#getPropertyPrefix() */
	@Override
	public String getPropertyPrefix() {
		// Made public to satisfy FMenuItemUI.
		return super.getPropertyPrefix();
	}

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI#setIcon(javax.swing.Icon) */
	public void setIcon(final Icon icon) {
		checkIcon = FMenuItemUIImpl.getCheckBoxMenuItemIcon(this, icon);
	}
}
