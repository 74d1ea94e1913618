/*
 * Lists the two PMS interfaces, each tied to the URI scheme that an address for it must use.
 */
package com.telteno.riws.shaded.fspms.address;

/**
 * Defines an enum of PMS Interfaces.
 */
public enum PmsInterface {
    ADMIN_INTERFACE("https"),
    HOST_INTERFACE("http");
    
    private final String scheme;
    
    private PmsInterface(final String scheme) {
        this.scheme = scheme;
    }
    
    public String getScheme() {
        return scheme;
    }
}
