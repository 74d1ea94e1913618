/*
 * Names the three kinds of deployment operation: install, update and uninstall.
 */
package com.telteno.riws.shaded.dapi;

public interface DeploymentOperation
{
    public enum OperationType
    {
        INSTALL_OPERATION,
        UPDATE_OPERATION,
        UNINSTALL_OPERATION
    }
}
