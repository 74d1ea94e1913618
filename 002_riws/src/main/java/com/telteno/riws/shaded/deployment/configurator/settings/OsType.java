/*
 * Two OS kinds; CLASS gives Product the enum class it passes when building its OS type set.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.ClassUtils;

public enum OsType {

    WORKSTATION,
    SERVER;

    public static final Class<OsType> CLASS = ClassUtils.thisClass();
}
