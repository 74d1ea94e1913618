/*
 * Two wizard modes, auto and step, with lower-case constant names.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

public enum InstallationWizardMode {

    auto,
    step
}
