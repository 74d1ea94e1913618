/*
 * Represents a Windows language code with a display name; equality and hashing ignore letter case.
 * The public constructor derives the display name from the locale matching the code, rendered in
 * the resource locale, or uses the code itself when no locale matches. UNDEFINED pairs an empty
 * code with a display name taken from resources. AS_LANGUAGE is the setting type built by
 * Setting.as from this class and "winLangCode".
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.ClassUtils;
import com.telteno.riws.shaded.common.util.LocaleUtils;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Language {

    public static final List<Language> NO_LANGUAGES = Collections.emptyList();

    public static final Setting.Type<Language> AS_LANGUAGE = Setting.as(ClassUtils.thisClass(), "winLangCode");

    public static final Language UNDEFINED = new Language("", ResourceUtils.getResourceString("undefined"));

    private final String winLangCode;

    private final String displayName;

    public Language( String winLangCode ) {

        this(winLangCode, null);
    }

    private Language( String winLangCode, String displayName ) {

        AssertUtils.checkParamIsNotNull(winLangCode);
        this.winLangCode = winLangCode;
        if (displayName == null) {
            Locale locale = LocaleUtils.getLocaleByWindowsLanguageCode(winLangCode);
            // For example, a code with no matching locale gets a display name equal to the code.
            displayName = locale != null ? locale.getDisplayName(ResourceUtils.getResourceLocale()) : winLangCode;
        }
        this.displayName = displayName;
    }

    public String getWinLangCode() {

        return winLangCode;
    }

    @Override
    public String toString() {

        return displayName;
    }

    /**
     * Hashes the code in lower case to agree with equality, which ignores case, so codes
     * differing only in letter case hash alike.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        return prime + winLangCode.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals( Object obj ) {

        if (obj == this)
            return true;
        if (!(obj instanceof Language))
            return false;
        Language that = (Language)obj;
        return this.winLangCode.equalsIgnoreCase(that.winLangCode);
    }
}
