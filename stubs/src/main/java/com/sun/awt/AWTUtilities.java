/*
 * Stand-in for the JDK 6 class com.sun.awt.AWTUtilities, which this JDK no longer has. Each call
 * hands on to the java.awt calls that replaced it.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {
    /** The kinds of window translucency. */
    public enum Translucency {
        PERPIXEL_TRANSPARENT(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT),
        PERPIXEL_TRANSLUCENT(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);

        private final GraphicsDevice.WindowTranslucency kind;

        Translucency(GraphicsDevice.WindowTranslucency kind) {
            this.kind = kind;
        }
    }

    private AWTUtilities() {
    }

    public static boolean isTranslucencySupported(Translucency translucency) {
        return !GraphicsEnvironment.isHeadless() && GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().isWindowTranslucencySupported(translucency.kind);
    }

    public static boolean isTranslucencyCapable(GraphicsConfiguration gc) {
        return gc != null && gc.isTranslucencyCapable();
    }

    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }

    /**
     * A window that is not opaque gets a transparent background, so only what is painted on it
     * shows.
     */
    public static void setWindowOpaque(Window window, boolean isOpaque) {
        Color bg = window.getBackground();
        if (bg == null) {
            bg = Color.WHITE;
        }
        window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
    }
}
