/*
 * Windows check-box UI for FCheckBox that adds a dimmed state to the usual enabled, pressed,
 * rollover and selected states. Painting lays out icon and text, fills the background if opaque,
 * and picks a state-specific custom icon when the box has one. Otherwise it paints a default icon,
 * which for enabled dimmed boxes is a shared inner icon that draws either cached theme images or a
 * hand-drawn box. Text and focus are painted last. The class is a singleton, and the shared icon
 * and both static colors are kept across all boxes.
 */
package com.telteno.riws.shaded.common.awt.plaf.windows;

import com.telteno.riws.shaded.common.awt.FCheckBox;
import com.telteno.riws.shaded.common.awt.FCheckBoxModel;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;
import com.sun.java.swing.plaf.windows.WindowsCheckBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.View;

/**
 * Rewritten implementation of Windows Look&Feel UI for FCheckBox.
 *
 */
public class WindowsFCheckBoxUI extends WindowsCheckBoxUI {
    /**
     * Created before the static color block runs; the private constructor does no work, so that
     * order is harmless.
     */
    private static final WindowsFCheckBoxUI INSTANCE = new WindowsFCheckBoxUI();

    /**
     * Created on first request and then reused for every dimmed, enabled box.
     */
    private static Icon defaultDimmedEnabledCheckBoxIcon;

    private WindowsFCheckBoxUI() {
    }

    /**
     * Singleton instance of this UI.
     *
     * @return Reference to singleton instance.
     */
    public static WindowsFCheckBoxUI getInstance() {
        return INSTANCE;
    }

    /*
     * Returns the dimmed icon for enabled dimmed check boxes, otherwise the
     * default icon of the superclass.
     */
    public Icon getDefaultIcon(final FCheckBox b) {
        // Both conditions must hold; a dimmed but disabled box falls back to the superclass icon.
        if (b.isDimmed() && b.isEnabled()) {
            if (defaultDimmedEnabledCheckBoxIcon == null) {
                defaultDimmedEnabledCheckBoxIcon = new WindowsFCheckBoxIcon();
            }
            return defaultDimmedEnabledCheckBoxIcon;
        } else {
            return this.getDefaultIcon();
        }
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final FCheckBox checkBox = (FCheckBox) c;
        final FCheckBoxModel model = (FCheckBoxModel) checkBox.getModel();
        final boolean dimmed = model.isDimmed();

        final Dimension size = c.getSize();
        Font f = c.getFont();
        g.setFont(f);
        FontMetrics fontMetrics = g.getFontMetrics();

        final Rectangle viewRect = new Rectangle(size);
        final Rectangle iconRect = new Rectangle();
        final Rectangle textRect = new Rectangle();
        Icon altIcon = checkBox.getIcon();
        // When the box has its own icon it sizes the layout, otherwise the default icon does. With
        // null text the icon-text gap is 0 so the icon is not offset. The returned string is the
        // text to draw, which may be clipped to fit.
        final String text = SwingUtilities.layoutCompoundLabel(
                c, fontMetrics, checkBox.getText(), altIcon != null ? altIcon : getDefaultIcon(checkBox),
                checkBox.getVerticalAlignment(), checkBox.getHorizontalAlignment(),
                checkBox.getVerticalTextPosition(), checkBox.getHorizontalTextPosition(),
                viewRect, iconRect, textRect,
                checkBox.getText() == null ? 0 : checkBox.getIconTextGap());
        /* Fill background */
        if (checkBox.isOpaque()) {
            g.setColor(checkBox.getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }
        /* Paint the check box */
        final boolean selected = model.isSelected();
        // A custom icon is chosen in priority order: disabled, then pressed and armed, then
        // selected (rollover or plain), then unselected rollover, then plain; the dimmed flag
        // picks the dimmed variant at each level.
        if (altIcon != null) {
            if (!model.isEnabled()) {
                if (selected) {
                    altIcon = dimmed ? checkBox.getDisabledDimmedSelectedIcon() : checkBox.getDisabledSelectedIcon();
                } else {
                    altIcon = dimmed ? checkBox.getDisabledDimmedUnselectedIcon() : checkBox.getDisabledIcon();
                }
            } else if (model.isPressed() && model.isArmed()) {
                altIcon = checkBox.getPressedIcon();
                if (altIcon == null) {
                    // Use the icon of the opposite selection state
                    altIcon = selected ? checkBox.getIcon() : checkBox.getSelectedIcon();
                }
            } else if (selected) {
                if (checkBox.isRolloverEnabled() && model.isRollover()) {
                    altIcon = dimmed ? checkBox.getRolloverDimmedSelectedIcon() : checkBox.getRolloverSelectedIcon();
                } else {
                    altIcon = dimmed ? checkBox.getDimmedSelectedIcon() : checkBox.getSelectedIcon();
                }
            } else if (checkBox.isRolloverEnabled() && model.isRollover()) {
                altIcon = dimmed ? checkBox.getRolloverDimmedUnselectedIcon() : checkBox.getRolloverIcon();
            } else {
                altIcon = dimmed ? checkBox.getDimmedUnselectedIcon() : checkBox.getIcon();
            }

            // Any chosen variant may be unset; the base icon, non-null when this branch was
            // entered, is the final fallback.
            if (altIcon == null) {
                altIcon = checkBox.getIcon();
            }

            altIcon.paintIcon(c, g, iconRect.x, iconRect.y);
        } else {
            // Without a custom icon the default icon reads the state itself while painting.
            getDefaultIcon(checkBox).paintIcon(c, g, iconRect.x, iconRect.y);
        }
        /* Draw the text of the check box */
        if (text != null) {
            // Swing keeps a View under this key for HTML text; it paints into the laid-out text
            // rectangle in place of plain text.
            final View v = (View) c.getClientProperty("html");
            if (v != null) {
                v.paint(g, textRect);
            } else {
                paintText(g, checkBox, textRect, text);
            }
            // Focus is drawn only when there is visible text, since it outlines the text
            // rectangle.
            if (checkBox.hasFocus() && checkBox.isFocusPainted() && textRect.width > 0
                    && textRect.height > 0) {
                paintFocus(g, textRect, size);
            }
        }
    }

    /**
     * Icon for dimmed, enabled boxes: with a Windows theme active it paints a cached image chosen
     * from state, otherwise it draws a 13x13 box and a check mark by hand.
     */
    private final class WindowsFCheckBoxIcon implements Icon {

        /**
         * Cache of themed icons: image name -> Icon
         */
        private Map<String, Icon> xpIcons = null;

        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            final FCheckBox checkBox = (FCheckBox) c;
            final FCheckBoxModel model = (FCheckBoxModel) checkBox.getModel();

            if (UiUtils.isWindowsThemeActive()) {
                if (UiUtils.isOnVistaOrServer2008()) {
                    paintThemedIcon(checkBox, g, x, y, "vista");
                } else {
                    paintThemedIcon(checkBox, g, x, y, "xp");
                }
            } else {
                if (!checkBox.isBorderPaintedFlat()) {
                    paintBevel(model, g, x, y);
                } else {
                    paintFlat(model, g, x, y);
                }
                paintCheck(model, g, x, y);
            }
        }

        private void paintThemedIcon(final FCheckBox cb, final Graphics g, final int x, final int y, final String platformName) {
            final FCheckBoxModel model = (FCheckBoxModel) cb.getModel();
            // For example a selected, enabled box under rollover on Vista gives
            // "checkbox-vista-dimmed-selected-rollover.gif". No disabled part exists because this
            // icon is only used for enabled boxes.
            final String imageName = "checkbox-" + platformName + "-dimmed" + getImageNamePartBySelection(model) + getImageNamePartBySecondaryState(cb, model) + ".gif";
            final Icon icon = getImageIcon(imageName);

            icon.paintIcon(cb, g, x, y);
        }

        /**
         * Loads each image once and reuses it; the map is created on first use.
         */
        private Icon getImageIcon(final String imageName) {
            if (this.xpIcons == null) {
                this.xpIcons = new HashMap<String, Icon>(8);
            }

            Icon icon = this.xpIcons.get(imageName);
            if (icon == null) {
                icon = ResourceUtils.getResourceIcon(imageName);
                this.xpIcons.put(imageName, icon);
            }

            return icon;
        }

        private String getImageNamePartBySelection(final FCheckBoxModel model) {
            if (model.isSelected()) {
                return "-selected";
            } else {
                return "-deselected";
            }
        }

        private String getImageNamePartBySecondaryState(final FCheckBox cb, final FCheckBoxModel model) {
            // Pressed-and-armed wins over rollover, matching the order in the outer paint method.
            if (model.isPressed() && model.isArmed()) {
                return "-pressed";
            } else if (cb.isRolloverEnabled() && model.isRollover()) {
                return "-rollover";
            } else {
                return "";
            }
        }

        private void paintBevel(final FCheckBoxModel model, final Graphics g, final int x, final int y) {
            g.setColor(UIManager.getColor("CheckBox.background"));
            // Sunken 13x13 frame, then an 11x11 shadow frame inside it, then a 9x9 fill at offset
            // 2 whose color shows the state.
            g.fill3DRect(x, y, 13, 13, false);
            g.setColor(UIManager.getColor("CheckBox.shadow"));
            g.fill3DRect(x + 1, y + 1, 11, 11, false);
            // Disabled beats pressed, so a disabled box never shows the pressed fill.
            if (!model.isEnabled()) {
                g.setColor(DISABLED_MIDDLE_TCB_COLOR);
            } else if (model.isPressed() && model.isArmed()) {
                g.setColor(UIManager.getColor("CheckBox.background"));
            } else {
                g.setColor(MIDDLE_TCB_COLOR);
            }

            g.fillRect(x + 2, y + 2, 9, 9);
        }

        /**
         * Flat style: a one-pixel outline of 11x11 pixels (drawRect with size 10) at offset 1,
         * then the same 9x9 state fill as the bevel.
         */
        private void paintFlat(final FCheckBoxModel model, final Graphics g, final int x, final int y) {
            g.setColor(UIManager.getColor("CheckBox.shadow"));
            g.drawRect(x + 1, y + 1, 10, 10);
            if (!model.isEnabled()) {
                g.setColor(DISABLED_MIDDLE_TCB_COLOR);
            } else if (model.isPressed() && model.isArmed()) {
                g.setColor(UIManager.getColor("CheckBox.background"));
            } else {
                g.setColor(MIDDLE_TCB_COLOR);
            }

            g.fillRect(x + 2, y + 2, 9, 9);
        }

        private void paintCheck(final FCheckBoxModel model, final Graphics g, final int x, final int y) {
            // Nothing is drawn when deselected. Every segment lies within x+3..x+9 and y+3..y+9,
            // inside the 9x9 fill that spans x+2..x+10.
            if (model.isSelected()) {
                g.setColor(UIManager.getColor("CheckBox.shadow"));
                //checkmark line 1
                g.drawLine(x + 9, y + 3, x + 9, y + 3);
                //checkmark line 2
                g.drawLine(x + 8, y + 4, x + 9, y + 4);
                //checkmark line 3
                g.drawLine(x + 7, y + 5, x + 9, y + 5);
                //checkmark line 4
                g.drawLine(x + 6, y + 6, x + 8, y + 6);
                //checkmark line 5
                g.drawLine(x + 3, y + 7, x + 7, y + 7);
                //checkmark line 6
                g.drawLine(x + 4, y + 8, x + 6, y + 8);
                //checkmark line 7
                g.drawLine(x + 5, y + 9, x + 5, y + 9);
                //checkmark line 8
                g.drawLine(x + 3, y + 5, x + 3, y + 5);
                //checkmark line 9
                g.drawLine(x + 3, y + 6, x + 4, y + 6);
            }
        }

        /**
         * Matches the 13x13 outer frame drawn by paintBevel.
         */
        public int getIconWidth() {
            return 13;
        }

        public int getIconHeight() {
            return 13;
        }
    }

    /**
     * Read from UIManager once, when the class loads; the look-and-feel must define
     * "CheckBox.highlight" and "CheckBox.background" by then, and later changes are not picked up.
     */
    static final Color MIDDLE_TCB_COLOR;
    static final Color DISABLED_MIDDLE_TCB_COLOR;

    static {
        Color color;
        float[] hsb;

        color = UIManager.getColor("CheckBox.highlight");
        hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(),
                null);
        // Keeps hue and saturation and scales brightness by 0.9; for example, pure white
        // (brightness 1.0) becomes gray 230,230,230.
        MIDDLE_TCB_COLOR = Color.getHSBColor(hsb[0], hsb[1], hsb[2] * .9f);

        color = UIManager.getColor("CheckBox.background");
        hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(),
                null);
        DISABLED_MIDDLE_TCB_COLOR = Color.getHSBColor(hsb[0], hsb[1], hsb[2]
                * .9f);
    }
}
