package com.telteno.riws.shaded.deployment.configurator.settings;

/**
 * Values are named in lower case, as they appear in the stored setting text.
 */
public enum SidebarGadgetInstallation {
    // use install when you don't want to display particular dialog and use default value
    install, 

    // use skip when you don't want to display the particular dialog and
    // skip the corresponding operation
    skip 
}
