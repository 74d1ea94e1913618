package com.telteno.riws.shaded.deployment.configurator.settings;

/**
 * Source of typed setting values; the type decides how the stored string is parsed and what
 * default to give.
 */
public interface Settings {

    <T> T getSetting(Setting setting, Setting.Type<T> type);

    /** The type's default value, whatever the source holds. */
    <T> T getDefaultSetting(Setting setting, Setting.Type<T> type);

    /** The value the source holds, or null when it holds none. */
    <T> T getOverriddenSetting(Setting setting, Setting.Type<T> type);

}
