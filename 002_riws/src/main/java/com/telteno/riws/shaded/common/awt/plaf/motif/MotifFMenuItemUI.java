/*
 * Motif menu item UI with Style selection colors; setIcon pads the icon to at least the gutter
 * width and the default item height.
 */
package com.telteno.riws.shaded.common.awt.plaf.motif;

import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUIImpl;
import com.telteno.riws.shaded.common.style.Style;
import com.sun.java.swing.plaf.motif.MotifMenuItemUI;

import javax.swing.Icon;

public class MotifFMenuItemUI extends MotifMenuItemUI implements FMenuItemUI {

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicMenuItemUI#installDefaults() */
	@Override
	protected void installDefaults() {
		super.installDefaults();
		FMenuItemUIImpl.installDefaults(this);
		selectionForeground = Style.SELECTION_ACTIVE_TEXT_COLOR;
		// Set after super so these colors replace the ones the superclass installed.
		selectionBackground = Style.SELECTION_ACTIVE_BACKGROUND_COLOR;
	}

	/* (non-Javadoc)
	 * @see
	 * com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI#getPropertyPrefix() */
	@Override
	public String getPropertyPrefix() {
		// Public so this class can implement FMenuItemUI.
		return super.getPropertyPrefix();
	}

	/* (non-Javadoc)
	 * @see com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI#setIcon(javax.swing.Icon) */
	public void setIcon(final Icon icon) {
		// Default height is the larger of the menu font size and 22.
		checkIcon = FMenuItemUIImpl.getMenuItemIcon(icon);
	}
}
