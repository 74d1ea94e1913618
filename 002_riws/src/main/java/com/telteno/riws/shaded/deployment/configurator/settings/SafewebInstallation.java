package com.telteno.riws.shaded.deployment.configurator.settings;

/**
 * Two constants, install_safeweb and skip_safeweb; no behavior.
 */
public enum SafewebInstallation {

    install_safeweb,
    skip_safeweb
}
