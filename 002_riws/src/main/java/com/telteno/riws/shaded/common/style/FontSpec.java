package com.telteno.riws.shaded.common.style;

import com.telteno.riws.shaded.common.lang.AssertUtils;

import java.awt.Font;

/**
 * Font specification.
 * <p>
 * To be immutable.
 */
public final class FontSpec {

    private final String name;
    private final int style;
    private final int size;

    /**
     * Returns font name.
     *
     * @return font name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns font style.
     *
     * @return font style
     */
    public int getStyle() {
        return style;
    }

    /**
     * Returns font size.
     *
     * @return font size
     */
    public int getSize() {
        return size;
    }

    /**
     * Constructs specification from basic font parameters.
     *
     * @param name  font name
     * @param style font style: a combination of {@link Font#BOLD} and
     *              {@link Font#ITALIC}, or {@code -1} to specify masked font
     *              availability test - plain, bold, italic, and bold-italic
     * @param size  font size
     */
    public FontSpec(String name, int style, int size) {
        // A null name is rejected here, so equals and hashCode can dereference it without checks.
        AssertUtils.checkParamIsNotNull(name);
        // Only the BOLD and ITALIC bits may be set: 0, 1, 2 and 3 pass, while 4 or -2 fail. The -1
        // marker is the single exception.
        AssertUtils.checkParam(style == -1 ||
                (style & ~(Font.BOLD | Font.ITALIC)) == 0);
        AssertUtils.checkParam(size > 0);

        this.name = name;
        this.style = style;
        this.size = size;
    }

    /**
     * Returns freshly created font from the specification.
     *
     * @return non-{@code null} font object corresponding to the specification
     */
    public Font createFont() {
        // -1 is not a real AWT style, so the masked-test spec builds a plain font.
        return new Font(name, style == -1 ? Font.PLAIN : style, size);
    }

    @Override
    public boolean equals(Object obj) {
        // Style is compared as stored, so a -1 spec never equals a plain spec even though both
        // create the same font.
        if (obj instanceof FontSpec) {
            FontSpec that = (FontSpec)obj;
            return name.equalsIgnoreCase(that.name)
                    && style == that.style && size == that.size;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + caseInsensitiveHash(name);
        result = 31 * result + style;
        result = 31 * result + size;
        return result;
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }
}
