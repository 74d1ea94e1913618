/*
 * Two installation types, centrally managed and standalone; constants only.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

public enum InstallationType {

    CENTRALLY_MANAGED,
    STANDALONE
}
