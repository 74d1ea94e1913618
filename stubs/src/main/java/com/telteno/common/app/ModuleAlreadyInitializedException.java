/*
 * Stand-in for the administration console that loads the installation extensions: thrown when a
 * module is initialised a second time.
 */
package com.telteno.common.app;

public class ModuleAlreadyInitializedException extends RuntimeException {
    public ModuleAlreadyInitializedException(String message) {
        super(message);
    }
}
