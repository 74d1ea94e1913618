package com.telteno.riws.shaded.common.awt;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stateless, so one shared instance can be added as a listener to any number of windows.
 */
final class WindowCloser extends WindowAdapter {
	
	private static final WindowCloser INSTANCE = new WindowCloser();
	
	/**
	 * @return The singleton instance.
	 */
	public static WindowCloser getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Request closing for the given window. It is disposed unless it is a {@link Closable}
	 * that refuses to close.
	 */
	public static void requestClosing(Window window) {
		// The event is dispatched synchronously, so any WindowCloser registered on the window has
		// already run when this returns.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}
	
	private WindowCloser() {
		// enforce singleton
	}
	
	/**
	 * {@inheritDoc}
	 *
	 * @param e The window event causing this event to be received.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		final Window window = e.getWindow();
		// Windows that are not Closable are always disposed; a Closable window stays open while
		// canClose returns false.
		if (!(window instanceof Closable) || ((Closable) window).canClose()) {
			window.dispose();
		}
	}
}
