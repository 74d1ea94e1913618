package com.telteno.riws.shaded.deployment.configurator.settings;

/**
 * Source of typed setting values; the type decides how the stored string is parsed and what
 * default to give.
 */
public interface Settings {

    <T> T getSetting(Setting setting, Setting.Type<T> type);

}
