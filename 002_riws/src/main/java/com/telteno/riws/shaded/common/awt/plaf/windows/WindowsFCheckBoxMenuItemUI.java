/*
 * Windows check-box menu item UI that installs the platform defaults, then the shared
 * FMenuItemUIImpl defaults, then the Style selection colors, and builds its check icon through
 * FMenuItemUIImpl.
 */
package com.telteno.riws.shaded.common.awt.plaf.windows;

import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUI;
import com.telteno.riws.shaded.common.awt.plaf.FMenuItemUIImpl;
import com.telteno.riws.shaded.common.style.Style;
import com.sun.java.swing.plaf.windows.WindowsCheckBoxMenuItemUI;

import javax.swing.Icon;

/**
 * FCheckBoxMenuItemUI implementation for Windows Look-and-Feel.
 *
 */
public class WindowsFCheckBoxMenuItemUI extends WindowsCheckBoxMenuItemUI implements FMenuItemUI {

    @Override
    protected void installDefaults() {
        super.installDefaults();
        FMenuItemUIImpl.installDefaults(this);

        // Assigned after both default steps so these colors replace whatever either earlier call
        // installed.
        selectionForeground = Style.SELECTION_ACTIVE_TEXT_COLOR;
        selectionBackground = Style.SELECTION_ACTIVE_BACKGROUND_COLOR;
    }

    /**
     * Only widens the inherited method's access to public; the prefix itself is unchanged.
     */
    @Override
    public String getPropertyPrefix() {
        return super.getPropertyPrefix();
    }

    @SuppressWarnings("deprecation")
    public void setIcon(final Icon userIcon) {
        // The helper gets this UI and the caller's icon and yields the icon that replaces the
        // check icon.
        this.checkIcon = FMenuItemUIImpl.getCheckBoxMenuItemIcon(this, userIcon);
    }
}
