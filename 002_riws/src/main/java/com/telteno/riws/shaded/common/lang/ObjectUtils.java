package com.telteno.riws.shaded.common.lang;

/**
 * Helpers for any object.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * Whether both are null or the first equals the second.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
