package com.privabex.help3;

/**
 * The operating system the program runs on.
 */
public final class OS {
    private static final String NAME = System.getProperty("os.name", "");

    private OS() {
    }

    public static boolean isWindows() {
        return NAME.startsWith("Windows");
    }

    public static boolean isMacintosh() {
        return NAME.startsWith("Mac");
    }
}
