/*
 * Stand-in for the Microsoft VM's com.ms.security.PolicyEngine. Off that VM no policy limits the
 * code, so asserting a permission does nothing.
 */
package com.ms.security;

public final class PolicyEngine {
    private PolicyEngine() {
    }

    public static void assertPermission(PermissionID permission) {
    }
}
