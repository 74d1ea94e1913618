package com.telteno.riws.shaded.common.style;

import com.telteno.riws.shaded.common.lang.ClassUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Style utilities.
 */
public final class Style {
    /**
     * Secondary colour, yellow shade #5.
     */
    public static final Color SECONDARY_COLOR_YELLOW_5
            = Color.decode("#FFFAE5");
    /**
     * Window border colour.
     */
    public static final Color WINDOW_BORDER_COLOR = Color.decode("#4d4d4d");
    /**
     * Border colour.
     */
    public static final Color BORDER_COLOR = Color.decode("#999999");
    /**
     * Colour to use for highlighting navigation-related GUI elements.
     */
    public static final Color NAVIGATION_HIGHLIGHT_COLOR
            = Color.decode("#659ad2");

    /**
     * Dialog's body text and text label's text colour.
     */
    public static final Color TEXT_COLOR = Color.BLACK;

    /**
     * Text colour for selections of active list items.
     */
    public static final Color SELECTION_ACTIVE_TEXT_COLOR = Color.WHITE;
    /**
     * Background colour for selections of active list items.
     */
    public static final Color SELECTION_ACTIVE_BACKGROUND_COLOR
            = Color.decode("#588bc4");

    /**
     * Text colour for selections of inactive list items.
     */
    public static final Color SELECTION_INACTIVE_TEXT_COLOR = Color.WHITE;
    /**
     * Background colour for selections of inactive list items.
     */
    public static final Color SELECTION_INACTIVE_BACKGROUND_COLOR
            = Color.decode("#78a2cf");

    /**
     * Text colour for valid values that can be inherited.
     */
    public static final Color INHERITED_VALID_COLOR = Color.GRAY;
    /**
     * Text colour for valid values that can be overridden.
     */
    public static final Color OVERRIDDEN_VALID_COLOR = TEXT_COLOR;
    /**
     * Text colour for invalid values that can be inherited.
     */
    public static final Color INHERITED_INVALID_COLOR
            = new Color(255, 128, 128);
    /**
     * Text colour for invalid values that can be overridden.
     */
    public static final Color OVERRIDDEN_INVALID_COLOR = Color.RED;

    /**
     * The toolbar gradient runs from white at the top inset to light grey at the bottom inset; see
     * getToolbarBackground.
     */
    private static final Color TOOLBAR_BACKGROUND_GRADIENT_START = Color.WHITE;
    private static final Color TOOLBAR_BACKGROUND_GRADIENT_END
            = Color.decode("#dbdbdb");

    /**
     * Colour to use for painting mouse-over toolbar button highlights.
     */
    public static final Paint TOOLBAR_HOVER_PAINT
            = setAlpha(NAVIGATION_HIGHLIGHT_COLOR, 84);
    /**
     * Colour to use for painting toolbar separator background.
     */
    public static final Paint TOOLBAR_SEPARATOR_BACKGROUND
            = new Color(0, 0, 0, 41);

    /**
     * Background colour of selected tab button.
     */
    private static final Color TAB_BUTTON_SELECTED_BACKGROUND = Color.WHITE;
    /**
     * Border colour of tab button when the mouse hovers over it.
     */
    private static final Color TAB_BUTTON_HOVER_BORDER_COLOR
            = Color.decode("#b7b7b7");
    /**
     * Background gradient start colour of tab button.
     */
    private static final Color TAB_BUTTON_BACKGROUND_GRADIENT_START
            = Color.WHITE;
    /**
     * Background gradient end colour of tab button.
     */
    private static final Color TAB_BUTTON_BACKGROUND_GRADIENT_END
            = Color.decode("#dbdbdb");
    /**
     * Start colour for hover gradient inside tab buttons.
     */
    private static final Color TAB_BUTTON_HOVER_GRADIENT_START
            = setAlpha(Color.WHITE, 0);
    /**
     * End colour for hover gradient inside tab buttons.
     */
    private static final Color TAB_BUTTON_HOVER_GRADIENT_END
            = setAlpha(NAVIGATION_HIGHLIGHT_COLOR, 84);

    private static final Color PLAIN_DIALOG_BACKGROUND_GRADIENT_START
            = Color.WHITE;
    private static final Color PLAIN_DIALOG_BACKGROUND_GRADIENT_END
            = Color.decode("#d9d9d9");

    /**
     * Active window shadow alpha values.
     */
    public static final int[] ACTIVE_WINDOW_SHADOW_ALPHA
            = { 2, 4, 8, 14, 22, 31, 41, 52, 65, 80, 94, 103 };
    /**
     * Inactive window shadow alpha values.
     */
    public static final int[] INACTIVE_WINDOW_SHADOW_ALPHA
            = { 1, 6, 14, 25, 39, 57, 78, 102 };

    /**
     * Title bar colour of an active window.
     */
    public static final Color ACTIVE_WINDOW_TITLE_BAR_COLOR
            = Color.decode("#adbbc2");
    /**
     * Title bar colour of an inactive window.
     */
    public static final Color INACTIVE_WINDOW_TITLE_BAR_COLOR
            = Color.decode("#e3e8ea");
    public static final Color WINDOW_TITLE_COLOR = Color.WHITE;
    public static final Color WINDOW_TITLE_SHADOW_COLOR
            = Color.decode("#565d61");

    /**
     * Colour used for separators.
     */
    public static final Color SEPARATOR_COLOR = Color.decode("#6788BB");

    /**
     * Colour used for links.
     */
    public static final Color LINK_COLOR = Color.decode("#002199");

    /** Colour used for page links separator. */
    public static final Color PAGE_LINKS_SEPARATOR_COLOR = Color.BLACK;

    /** Colour used for breadcrumbs. */
    public static final Color BREADCRUMBS_COLOR = Color.BLACK;

    /** Colour used for level 1 headings. */
    public static final Color HEADING1_COLOR = Color.decode("#666666");

    /** Colour used for level 2 headings. */
    public static final Color HEADING2_COLOR = Color.decode("#7b98d0");

    /** Colour used for level 3 headings. */
    public static final Color HEADING3_COLOR = Color.decode("#404040");

    private static Font heading1Font;
    private static Font heading2Font;
    private static Font heading4Font;

    private static Font helpLabelFont;

    /** Company symbol icon in various sizes. */
    public static final List<Image> COMPANY_ICONS;

    /** Company symbol icon in size 16x16. */
    public static final ImageIcon COMPANY_ICON_16X16;

    static {
        // Null means the font has not been made yet. Lazy getters such as getHeading1Font build it
        // on first use.
        heading1Font = heading2Font = heading4Font = helpLabelFont = null;

        // The capacity of 6 matches the six icon sizes added below, smallest first.
        COMPANY_ICONS = new ArrayList<Image>(6);
        // The 16x16 icon is loaded once, exposed as its own constant and also reused as the first
        // list entry.
        COMPANY_ICON_16X16 = ResourceUtils.getResourceIcon(
                "fsc_16x16-32.png");
        COMPANY_ICONS.add(COMPANY_ICON_16X16.getImage());
        COMPANY_ICONS.add(ResourceUtils.getResourceIcon(
                "fsc_24x24-32.png").getImage());
        COMPANY_ICONS.add(ResourceUtils.getResourceIcon(
                "fsc_32x32-32.png").getImage());
        COMPANY_ICONS.add(ResourceUtils.getResourceIcon(
                "fsc_48x48-32.png").getImage());
        COMPANY_ICONS.add(ResourceUtils.getResourceIcon(
                "fsc_128x128-32.png").getImage());
        COMPANY_ICONS.add(ResourceUtils.getResourceIcon(
                "fsc_256x256-32.png").getImage());
    }

    /**
     * Returns paint for the background of a toolbar.
     *
     * @param component   the JToolBar component
     * @return background paint
     */
    public static Paint getToolbarBackground(JComponent component) {
        // The gradient spans only the inner area, from the top inset to the last row above the
        // bottom inset. Rows outside that range take the solid end colours. For example, height 30
        // with insets 2/2 gives a gradient from y=2 to y=25.
        Insets insets = component.getInsets();
        return new GradientPaint(
                0.0f, insets.top,
                TOOLBAR_BACKGROUND_GRADIENT_START,
                0.0f, component.getHeight() - 1 - insets.bottom,
                TOOLBAR_BACKGROUND_GRADIENT_END);
    }

    /**
     * Returns container (window/dialog) background colour.
     *
     * @return container background colour
     */
    public static Color getContainerBackground() {
        return Color.WHITE;
    }

    /**
     * Returns paint for the background of a plain dialog.
     *
     * @param component   the component
     * @return background paint
     */
    public static Paint getPlainDialogBackground(JComponent component) {
        // Built on each call from the current height, so it tracks resizing. Height 100 gives a
        // gradient from y=0 to y=99.
        return new GradientPaint(
                0.0f, 0.0f, PLAIN_DIALOG_BACKGROUND_GRADIENT_START,
                0.0f, component.getHeight() - 1,
                PLAIN_DIALOG_BACKGROUND_GRADIENT_END);
    }

    /**
     * Returns level 1 heading font. The font is lazily initialised.
     *
     * @return level 1 heading font
     */
    public static Font getHeading1Font() {
        // The default locale is read only on this first call, so a later locale change does not
        // alter the cached font.
        if (heading1Font == null) {
            heading1Font = getHeadingFont(Font.PLAIN, 18);
        }
        return heading1Font;
    }

    private static Font getHeadingFont(int style, int size) {
        // Only the language is compared, so both "ja" and "ja_JP" count as Japanese.
        if (Locale.JAPANESE.getLanguage().equals(
                Locale.getDefault().getLanguage())) {
            // Headings are always bold in Japanese locale.
            style |= Font.BOLD;
        }
        // Arial, Verdana and Helvetica are tried in that order. If none passes canUseFont, Dialog
        // is used with the same, possibly bolded, style and size.
        return getAvailableFontSpec(Arrays.asList(
                new FontSpec("Arial", style, size),
                new FontSpec("Verdana", style, size),
                new FontSpec("Helvetica", style, size)),
                style, size).createFont();
    }

    /** Sets alpha channel value on the given base colour.
     * @param color base colour
     * @param alpha alpha value (0..255)
     * @return resulting colour
     */
    public static Color setAlpha(Color color, int alpha) {
        // Alpha runs from 0, fully transparent, to 255, opaque, and Color rejects values outside
        // that range. The value 84 used above gives about 33% opacity.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(),
                alpha);
    }

    /**
     * Finds first from the given list available font and returns it. If no
     * font is available - creates one from a default font family.
     *
     * @param fontSpecs     font spec list
     * @param defaultStyle  default style if a default font needs to be created
     * @param defaultSize   default size if a default font needs to be created
     * @return non-{@code null} font meeting the font availability criterion
     */
    public static FontSpec getAvailableFontSpec(List<FontSpec> fontSpecs,
            int defaultStyle, int defaultSize) {
        // The first usable entry wins, so list order is preference order. An empty list goes
        // straight to the Dialog fallback.
        for (FontSpec fontSpec: fontSpecs) {
            if (canUseFont(fontSpec)) {
                return fontSpec;
            }
        }
        // No font was chosen - use default font face.
        return new FontSpec(Font.DIALOG, defaultStyle, defaultSize);
    }

    /**
     * Returns {@code true} if the fontSpec suggests font name, size, and style
     * combination that can be used for the GUI bundle; {@code false}
     * otherwise.
     *
     * @param fontSpec  font spec to check
     * @return {@code true} if the font can be used; {@code false} otherwise
     */
    public static boolean canUseFont(FontSpec fontSpec) {
        // A font is usable only if its family is installed and it can render today's full date and
        // time in the default locale. That date string carries locale-specific month and day
        // names, and it is rebuilt on every call.
        String fontName = fontSpec.getName();
        int fontSize = fontSpec.getSize();

        // First check if the font family is available.
        if (!fontPresent (fontName)) {
            return false;
        }

        // Second we try that valid localised date is not broken by the font.
        String localCharsString = DateFormat.getDateTimeInstance(
                DateFormat.FULL, DateFormat.FULL).format(new Date());
        // The -1 style means every listed style derived from the plain font must render the
        // string. Any single failure rejects the spec.
        if (fontSpec.getStyle() == -1) {
            Font plainFont = new Font(fontName, Font.PLAIN, fontSize);
            if (!fontCanDisplayString(plainFont, localCharsString)) {
                return false;
            }
            Font boldFont = plainFont.deriveFont(Font.BOLD);
            if (!fontCanDisplayString(boldFont, localCharsString)) {
                return false;
            }
            Font italicFont = plainFont.deriveFont(Font.ITALIC);
            if (!fontCanDisplayString(italicFont, localCharsString)) {
                return false;
            }
            Font boldItalicFont = boldFont.deriveFont(Font.ITALIC);
            if (!fontCanDisplayString(boldItalicFont, localCharsString)) {
                return false;
            }
        } else {
            // Any other style is tested exactly as given.
            Font font = new Font(fontName, fontSpec.getStyle(), fontSize);
            if (!fontCanDisplayString(font, localCharsString)) {
                return false;
            }
        }

        return true;
    }

    private static boolean fontPresent(final String fontName) {
        // A null or blank name is never treated as present.
        if ((fontName == null) || (fontName.trim().length() == 0)) {
            return false;
        }

        // The family list is queried on every call, and names match ignoring case.
        String fontList[] = GraphicsEnvironment
                .getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

        int i = fontList.length;
        // The loop counts down, so i ends at -1 only when no family matched.
        while (--i >= 0) {
            if (fontList[i].equalsIgnoreCase(fontName)) {
                break;
            }
        }
        return i != -1;
    }

    private static boolean fontCanDisplayString(final Font font,
            final String text) {
        // canDisplayUpTo returns -1 only when every character of the text can be shown.
        return (font.canDisplayUpTo(text) == -1);
    }

    /**
     * Returns fancy window title bar background image.
     *
     * @return image usable for painting background of a fancy window title bar
     */
    public static BufferedImage getFancyWindowTitleBarBackgroundImage() {
        return ResourceUtils.getResourceBufferedImage(
                "fancy-title-bar-background.png");
    }

    /**
     * Returns generic logo icon.
     *
     * @return logo icon
     */
    public static ImageIcon getLogoIcon() {
        return ResourceUtils.getResourceIcon("logo.png");
    }

    /**
     * Cache of loaded common icons, keyed by full resource name.
     */
    private static final Map<String, ImageIcon> commonIcons
            = new HashMap<String, ImageIcon>(256);

    /**
     * Returns common icon with specified name and specified size.
     *
     * @param name      icon name prefix without extension, size, etc. For
     *                  example, if 'save' icon must be returned in size 16x16,
     *                  then the actual chosen resource will be 'save-16.png'
     * @param size      the icon size
     * @return image icon
     */
    public static ImageIcon getCommonIcon(final String name, final int size) {
        return getCommonIcon(name, size, true);
    }

    /**
     * Returns common icon with specified name and specified size.
     *
     * @param name      icon name prefix without extension, size, etc. For
     *                  example, if 'save' icon must be returned in size 16x16,
     *                  then the actual chosen resource will be 'save-16.png'
     * @param size      the icon size
     * @param absenceOfResourceIsAnError    {@code true} if absence of
     *        resource will cause an exception
     * @return image icon
     */
    public static ImageIcon getCommonIcon(final String name, final int size,
            final boolean absenceOfResourceIsAnError) {
        // For example, ("save", 16) resolves to "save-16.png".
        return getCommonIcon(name + '-' + size + ".png",
                absenceOfResourceIsAnError);
    }

    /**
     * Returns common icon with specified full resource name from the icons
     * directory. Loaded icons are cached.
     *
     * @param fullName  full icon resource name, e.g. 'save-16.png'
     * @param absenceOfResourceIsAnError    {@code true} if absence of
     *        resource will cause an exception
     * @return image icon
     */
    public static ImageIcon getCommonIcon(final String fullName,
            final boolean absenceOfResourceIsAnError) {
        // Lookup and load both happen under the map's lock, so concurrent callers load a given
        // resource only once.
        synchronized (commonIcons) {
            ImageIcon icon = commonIcons.get(fullName);
            // If the loader yields null, that null is stored but still reads as a miss, so the
            // load is retried on the next call.
            if (icon == null) {
                icon = ResourceUtils.getResourceIcon(ClassUtils.thisClass(),
                        "icons/" + fullName, absenceOfResourceIsAnError);
                // The key ignores absenceOfResourceIsAnError, so whichever call loads first
                // decides what is cached.
                commonIcons.put(fullName, icon);
            }
            return icon;
        }
    }

    /**
     * Returns common button icon with specified name.
     *
     * @param iconName  icon name
     * @return button icon
     * @see #getCommonIcon(String, int)
     */
    public static ImageIcon getCommonButtonIcon(String iconName) {
        // Button icons are always 16 pixels, and a missing resource is treated as an error.
        return getCommonIcon(iconName, 16);
    }

    private Style() {
        // no-op
    }
}
