package com.telteno.riws.shaded.deployment.configurator.settings;

import com.telteno.riws.shaded.common.lang.ClassUtils;

/**
 * Two processor architectures; CLASS gives Product the enum class it passes when building its
 * processor type set.
 */
public enum ProcessorType {

    X86_32,
    X86_64;

    public static final Class<ProcessorType> CLASS = ClassUtils.thisClass();
}
