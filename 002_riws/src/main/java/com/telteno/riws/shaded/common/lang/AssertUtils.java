package com.telteno.riws.shaded.common.lang;

import java.util.Collection;

/**
 * Checks of parameters and of internal state.
 */
public final class AssertUtils {
    private AssertUtils() {
    }

    /**
     * @throws IllegalArgumentException if the parameter is null
     */
    public static void checkParamIsNotNull(Object param) {
        if (param == null) {
            throw new IllegalArgumentException("Parameter is null");
        }
    }

    /**
     * @throws IllegalArgumentException if the condition on a parameter does not hold
     */
    public static void checkParam(boolean condition) {
        checkParam(condition, "Invalid parameter");
    }

    /**
     * @throws IllegalArgumentException with the message if the condition on a parameter does not hold
     */
    public static void checkParam(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @throws IllegalArgumentException if the collection is null or holds a null element
     */
    public static void checkContainsNoNulls(Collection<?> collection) {
        checkParamIsNotNull(collection);
        for (Object element : collection) {
            checkParam(element != null, "Collection contains null");
        }
    }

    /**
     * @throws AssertionError with the message if the condition does not hold
     */
    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
