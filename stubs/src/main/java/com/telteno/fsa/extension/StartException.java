/*
 * Stand-in for the administration console that loads the installation extensions: an extension's
 * refusal to run an operation.
 */
package com.telteno.fsa.extension;

public class StartException extends Exception {
    public StartException(String message) {
        super(message);
    }
}
