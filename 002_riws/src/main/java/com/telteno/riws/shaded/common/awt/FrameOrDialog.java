/*
 * Common contract for the program's frame and dialog windows. Title-bar and root-pane code can
 * query and drive minimize, maximize, normalize, close and resize state without knowing which
 * window type they hold.
 */
package com.telteno.riws.shaded.common.awt;

import com.telteno.riws.shaded.common.awt.titlebar.WindowTitleBar;

import java.awt.Window;

public interface FrameOrDialog
{
	public String getTitle();
	public FRootPane getRootPane();
	public WindowTitleBar createWindowTitleBar();

	// methods from JFrame or JDialog
	public void setUndecorated(boolean b);

	/**
	 * Gives access to the underlying AWT window for calls not covered by this interface.
	 */
	public Window asWindow();
	public void minimize();
	public boolean isMinimizable();
	public boolean isMinimized();

	public void maximize();
	public void normalize();
	public boolean isMaximizable();
	public boolean isMaximized();
	public boolean isResizable();

	public void requestClosing();
	public boolean isClosable();

	public void setResizing(boolean resizing);
	public boolean isResizing();
}
