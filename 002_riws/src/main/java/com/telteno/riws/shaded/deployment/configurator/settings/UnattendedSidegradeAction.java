package com.telteno.riws.shaded.deployment.configurator.settings;

/**
 * Tells how upgrade mode should remove the previous product
 */
public enum UnattendedSidegradeAction {
    /** Product is removed, configuration is migrated from previous product */
    remove,
    /** 
     * Simple way of overwrite previous installation without changing it. */
    stop
}
