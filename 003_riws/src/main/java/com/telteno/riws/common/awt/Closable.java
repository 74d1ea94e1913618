package com.telteno.riws.common.awt;

/**
 * Implemented by windows that decide for themselves whether they may be
 * closed.
 */

public interface Closable {
    /**
     * Called when the window is asked to close.
     * 
     * @return whether the window may be closed.
     */
    boolean canClose();
}
