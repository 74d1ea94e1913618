package com.telteno.riws.common.awt;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener that closes the window when it receives
 * a windows closing event of a disposable window
 * or a closable window that can close.
 */
final class WindowCloser extends WindowAdapter {

    /**
     * Holds no state, so one instance can be shared by any number of windows.
     */
    static final WindowCloser SharedInstance = new WindowCloser();

    private WindowCloser() { }

    /**
     * A window that is not Closable is always disposed; a Closable one is disposed only when
     * canClose returns true.
     */
    public final void windowClosing(WindowEvent e) {
        final Window window = e.getWindow();
        if (!(window instanceof Closable) 
        	|| ((Closable) window).canClose()) {
            window.dispose();
        }
    }
}
