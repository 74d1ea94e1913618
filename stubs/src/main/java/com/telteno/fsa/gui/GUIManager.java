/*
 * Stand-in for the administration console that loads the installation extensions: its main window.
 */
package com.telteno.fsa.gui;

import java.awt.Frame;

public class GUIManager {
    private final Frame mainFrame;

    public GUIManager(Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public Frame getMainFrame() {
        return mainFrame;
    }
}
