/*
 * Three infopak actions named leave, remove and replace, with no behavior of their own.
 */
package com.telteno.riws.shaded.deployment.configurator.settings;

public enum InfopakOption {

    LEAVE,
    REMOVE,
    REPLACE
}
