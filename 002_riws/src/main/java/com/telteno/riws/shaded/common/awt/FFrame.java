/*
 * Implements FrameOrDialog for a top-level frame by mapping minimize, maximize and normalize onto
 * the frame's extended-state bits, and closing onto WindowCloser. The frame ignores the window
 * system's close request itself and leaves it to the shared WindowCloser listener, which
 * requestClosing also goes through. A resizing flag is kept and announced as a bound property
 * named resizing.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.titlebar.SimpleWindowTitleBar;
import com.telteno.riws.shaded.common.awt.titlebar.WindowTitleBar;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * The frame counterpart of FDialog: a JFrame with an FRootPane that closes through
 * WindowCloser.
 */
public class FFrame extends JFrame implements FrameOrDialog {
    static {
        UiUtils.installUiPatches();
    }

    private boolean resizing = false;

    public FFrame(String title) {
        super(title);
        // Otherwise the frame would hide itself on a close request whatever WindowCloser decides.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(WindowCloser.getInstance());
    }

    @Override
    protected JRootPane createRootPane() {
        return new FRootPane();
    }

    @Override
    public FRootPane getRootPane() {
        // The cast holds because createRootPane above supplies this root pane.
        return (FRootPane) super.getRootPane();
    }

    public JButton getDefaultButton() {
        return getRootPane().getDefaultButton();
    }

    public WindowTitleBar createWindowTitleBar() {
        return new SimpleWindowTitleBar(this);
    }

    public Window asWindow() {
        return this;
    }

    public void minimize() {
        // ORing in the bit keeps any maximized bits that are already set.
        setExtendedState(getExtendedState() | Frame.ICONIFIED);
    }

    public boolean isMinimizable() {
        return true;
    }

    public boolean isMinimized() {
        return (getExtendedState() & Frame.ICONIFIED) != 0;
    }

    public void maximize() {
        setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    public void normalize() {
        setExtendedState(Frame.NORMAL);
    }

    public boolean isMaximizable() {
        return isResizable();
    }

    public boolean isMaximized() {
        // Both the horizontal and vertical bits must be set; one alone does not count.
        return (getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    public void requestClosing() {
        WindowCloser.requestClosing(this);
    }

    public boolean isClosable() {
        return true;
    }

    public void setResizing(boolean resizing) {
        boolean oldResizing = this.resizing;
        this.resizing = resizing;
        // Component fires this only when the old and new values differ.
        firePropertyChange("resizing", oldResizing, resizing);
    }

    public boolean isResizing() {
        return resizing;
    }
}
