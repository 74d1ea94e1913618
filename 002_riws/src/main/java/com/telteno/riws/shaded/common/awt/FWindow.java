/*
 * Borderless window class that only forwards each constructor to JWindow; its static initializer
 * runs UiUtils.installUiPatches when the class is first loaded.
 */
package com.telteno.riws.shaded.common.awt;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JWindow;

public class FWindow extends JWindow {
	static { UiUtils.installUiPatches(); }

	public FWindow() {
		super();
	}

	public FWindow(GraphicsConfiguration gc) {
		super(gc);
	}

	public FWindow(Frame owner) {
		super(owner);
	}

	public FWindow(Window owner) {
		super(owner);
	}

	public FWindow(Window owner, GraphicsConfiguration gc) {
		super(owner, gc);
	}
}
