package com.telteno.riws.shaded.common.util;

import java.util.Locale;

/**
 * Resolves the default locale using the JVM's default locale.
 */
public class JvmDefaultLocaleResolver implements DefaultLocaleResolver {

    /**
     * Reads the JVM default on each call, so later changes to it are seen.
     */
    public Locale resolveDefaultLocale() {
        return Locale.getDefault();
    }

}
