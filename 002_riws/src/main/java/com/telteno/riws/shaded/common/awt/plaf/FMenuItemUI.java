/*
 * Lets shared menu code replace a UI's icon and read its prefix.
 */
package com.telteno.riws.shaded.common.awt.plaf;

import javax.swing.Icon;

/**
 * Store MenuItem settings.
 */
public interface FMenuItemUI {

	void setIcon(Icon icon);

	String getPropertyPrefix();
}
