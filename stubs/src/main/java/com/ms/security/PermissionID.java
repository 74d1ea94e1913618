/*
 * Stand-in for the Microsoft VM's com.ms.security.PermissionID: the identifiers of the
 * permissions that code can assert.
 */
package com.ms.security;

public final class PermissionID {
    /** Full access to the system. */
    public static final PermissionID SYSTEM = new PermissionID();

    private PermissionID() {
    }
}
