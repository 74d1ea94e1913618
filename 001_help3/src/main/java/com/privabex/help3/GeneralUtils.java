package com.privabex.help3;

import java.util.Arrays;

/**
 * Helpers for any object.
 */
public final class GeneralUtils {
    private GeneralUtils() {
    }

    /**
     * Whether both are null or equal; arrays are equal when their elements are.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a instanceof Object[] && b instanceof Object[]) {
            return Arrays.deepEquals((Object[]) a, (Object[]) b);
        }
        return a == null ? b == null : a.equals(b);
    }
}
