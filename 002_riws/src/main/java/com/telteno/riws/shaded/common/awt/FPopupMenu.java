/*
 * A popup menu that stacks its items vertically with a BoxLayout and reapplies the style
 * background whenever the look and feel changes.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.style.Style;

import javax.swing.BoxLayout;
import javax.swing.JPopupMenu;

/**
 * An improved version of the JPopupMenu. Has another background color and uses
 * BoxLayout with Y_AXIS by default.
 */
public final class FPopupMenu extends JPopupMenu {

    static {
        UiUtils.installUiPatches();
    }

    /**
     * Creates an instance.
     */
    public FPopupMenu() {
        this(null);
    }

    /**
     * Creates an instance.
     *
     * @param aLabel the label of the popup
     */
    public FPopupMenu(String aLabel) {
        super(aLabel);
        // Replaces the layout that JPopupMenu installs by default.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void updateUI() {
        super.updateUI();
        // Applied after super.updateUI so the look and feel's background does not override it.
        setBackground(Style.getContainerBackground());
    }

}
