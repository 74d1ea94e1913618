/*
 * Windows menu item UI that installs the platform defaults, then the shared FMenuItemUIImpl
 * defaults, then the Style selection colors, and builds its check icon from the caller's icon.
 */
package com.telteno.riws.shaded.common.awt.plaf.windows;

import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUIImpl;
import com.telteno.riws.shaded.common.style.Style;
import com.sun.java.swing.plaf.windows.WindowsMenuItemUI;

import javax.swing.Icon;

/**
 * FMenuItemUI implementation for Windows Look-and-Feel.
 *
 */
public class WindowsFMenuItemUI extends WindowsMenuItemUI implements FMenuItemUI {

    @Override
    protected void installDefaults() {
        super.installDefaults();
        FMenuItemUIImpl.installDefaults(this);

        // Set last so these colors override whatever the default steps installed.
        selectionForeground = Style.SELECTION_ACTIVE_TEXT_COLOR;
        selectionBackground = Style.SELECTION_ACTIVE_BACKGROUND_COLOR;
    }

    /**
     * Only widens the inherited method's access to public.
     */
    @Override
    public String getPropertyPrefix() {
        return super.getPropertyPrefix();
    }

    @SuppressWarnings("deprecation")
    public void setIcon(final Icon userIcon) {
        // Unlike the check-box menu item, only the caller's icon is passed, not this UI.
        this.checkIcon = FMenuItemUIImpl.getMenuItemIcon(userIcon);
    }
}
