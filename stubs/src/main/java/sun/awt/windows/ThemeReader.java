/*
 * Stand-in for the Windows-only JDK class sun.awt.windows.ThemeReader. Off Windows no visual
 * theme draws the components.
 */
package sun.awt.windows;

public final class ThemeReader {
    private ThemeReader() {
    }

    public static boolean isThemed() {
        return false;
    }
}
