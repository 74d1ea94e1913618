/*
 * Common base of the frame and dialog button panels: it owns the close button, builds uniformly
 * styled transparent buttons, and caches state-dependent icons. Subclasses supply the close
 * button's resource id. updateState swaps icons according to window activity and enabled state,
 * while rollover and pressed icons are fixed when a button is created.
 */
package com.telteno.riws.shaded.common.awt.titlebar;

import com.telteno.riws.shaded.common.awt.FButton;
import com.telteno.riws.shaded.common.awt.FPanel;
import com.telteno.riws.shaded.common.awt.FrameOrDialog;
import com.telteno.riws.shaded.common.util.ResourceUtils;

import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

/**
 * Abstract class that defines common properties for {@link FrameButtons} and {@link DialogButtons}.
 *
 */
abstract class TitleBarButtons extends FPanel {

	private static final Map<String, Icon> icons = new HashMap<String, Icon>(32);
	

	/**
	 * Builds a key from the id, activity and enabled state, and loads the icon once per key into
	 * the static cache shared by all panels. For example, ("close", true, false) gives the key
	 * "close-active-disabled" and the resource "close-button-active-disabled.png".
	 */
	protected static final Icon getIcon(String buttonId, boolean windowActive, boolean enabled) {
		String suffix =
				'-' + (windowActive ? "active" : "inactive") +
				'-' + (enabled ? "enabled" : "disabled");
		Icon icon = icons.get(buttonId + suffix);

		if (icon == null) {
			icon = ResourceUtils.getResourceIcon(buttonId + "-button" + suffix + ".png");
			icons.put(buttonId + suffix, icon);
		}

		return icon;
	}
	

	protected final FrameOrDialog frameOrDialog;
	protected final FButton closeButton;


	protected TitleBarButtons(FrameOrDialog frameOrDialog, LayoutManager layout) {
		super(layout);
		this.frameOrDialog = frameOrDialog;
		// getCloseButtonId runs here, before the subclass fields are initialized, so
		// implementations must not depend on them.
		this.closeButton = createButton(getCloseButtonId());
		setOpaque(false);
	}


	protected abstract String getCloseButtonId();

	
	/**
	 * Helper method for creating the title bar buttons.
	 *
	 * @param id	is used for looking up the LAF resource key
	 */
	protected final FButton createButton(String id) {
		FButton button = new FButton(null, "windowTitleBar." + id);
		button.setOpaque(false);
		button.setFixedSize(false);
		button.setContentAreaFilled(false);
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setBorderPainted(false);
		button.setFocusable(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setToolTipText(ResourceUtils.getResourceString(id + "Window"));
		button.setRolloverIcon(ResourceUtils.getResourceIcon(id + "-button-hover.png"));
		button.setPressedIcon(ResourceUtils.getResourceIcon(id + "-button-pressed.png"));
		return button;
	}

	
	void addListeners() {
		// Registers a new listener on each call, so it must run only once per panel; calling it
		// twice would request closing twice per click.
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.requestClosing();
			}
		});
	}


	/**
	 * Updates the states of the window's title bar buttons.
	 */
	void updateState() {
		FrameOrDialog frameOrDialog = this.frameOrDialog;
		boolean windowActive = frameOrDialog.asWindow().isActive();
		closeButton.setEnabled(frameOrDialog.isClosable());
		closeButton.setIcon(getIcon(getCloseButtonId(), windowActive, true));
		closeButton.setDisabledIcon(getIcon(getCloseButtonId(), windowActive, false));
	}

	
}
