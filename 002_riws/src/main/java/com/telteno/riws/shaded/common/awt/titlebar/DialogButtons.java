/*
 * Close-button-only panel that WindowTitleBar uses when its window is not a Frame; its icons are
 * looked up under the id "single-close".
 */
package com.telteno.riws.shaded.common.awt.titlebar;

import com.telteno.riws.shaded.common.awt.FrameOrDialog;

import java.awt.GridLayout;

/**
 * The close button.
 */
final class DialogButtons extends TitleBarButtons {

	
	DialogButtons(FrameOrDialog frameOrDialog) {
		super(frameOrDialog, new GridLayout());
		add(closeButton);
	}

	
	@Override
	protected String getCloseButtonId() {
		return "single-close";
	}

}
