package com.telteno.riws.shaded.common.util;

import java.util.Locale;

/**
 * Object oriented way to figure out a default locale.
 * 
 */
public interface DefaultLocaleResolver {

    /**
     * Implementations should return {@code null} if they are unable to locate
     * or determine a default locale for whatever reason.
     * 
     * @return non-{@code null} locale or {@code null}
     */
    Locale resolveDefaultLocale();

}
