package com.telteno.riws.shaded.deployment.configurator.settings;

/**
 * Two constants, pc and nopc, with no behavior of their own.
 */
public enum ParentalControlInstallation {

    pc,
    nopc
}
