/*
 * Paints one icon with a second drawn on top, and takes its size from the first. The top icon is
 * centred horizontally and placed bottomIndent pixels above the lower edge of the component being
 * painted. It falls back to the paint origin when the component is too small for it.
 */
package com.telteno.riws;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class CompoundIcon implements Icon {
    private final int bottomIndent;
    private final Icon backgroundIcon;
    private final Icon logoIcon;

    public CompoundIcon( Icon backgroundIcon, Icon logoIcon, int bottomIndent ) {
        this.backgroundIcon = backgroundIcon;
        this.logoIcon = logoIcon;
        this.bottomIndent = bottomIndent;
    }

    public int getIconHeight() {
        return backgroundIcon.getIconHeight();
    }

    public int getIconWidth() {
        return backgroundIcon.getIconWidth();
    }

    public void paintIcon( Component component, Graphics graphics, final int x, final int y ) {

        backgroundIcon.paintIcon( component, graphics, x, y );

        logoIcon.paintIcon(
            component,
            graphics,
            getLogoIconXPos( component, x ),
            getLogoIconYPos( component, y )
            );
    }

    private int getLogoIconXPos( Component component, int x ) {
        // Example: a component 200 wide and a logo 50 wide give x + 75, while a component no wider
        // than the logo keeps x.
        return component.getWidth() > logoIcon.getIconWidth() ? x + ( ( component.getWidth() - logoIcon.getIconWidth() ) >> 1 ) : x;
    }

    private int getLogoIconYPos( Component component, int y ) {
        // Example: a component 300 high, a logo 40 high and an indent of 11 give y + 249, which
        // leaves 11 pixels under the logo.
        return component.getHeight() > logoIcon.getIconHeight() + bottomIndent ? y + component.getHeight() - ( logoIcon.getIconHeight() + bottomIndent ) : y;
    }
}
