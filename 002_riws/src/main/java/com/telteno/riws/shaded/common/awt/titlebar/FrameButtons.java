/*
 * Title-bar button panel for Frame windows. It adds minimize, maximize and normalize buttons to
 * the inherited close button and wires each one to the matching FrameOrDialog action. Each
 * updateState call refreshes their enabled state, visibility and active or inactive icons.
 * WindowTitleBar calls addListeners once, and calls updateState on activation, state and title
 * changes.
 */
package com.telteno.riws.shaded.common.awt.titlebar;

import com.telteno.riws.shaded.common.awt.FButton;
import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FrameOrDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * All the buttons that appear in window titlebar: minimize, maximize/normalize and close.
 *
 */
final class FrameButtons extends TitleBarButtons {

	private final FButton minimizeButton = createButton("minimize");
	private final FButton maximizeButton = createButton("maximize");
	private final FButton normalizeButton = createButton("normalize");


	FrameButtons(FrameOrDialog frameOrDialog) {
		super(frameOrDialog, new FGridBagLayout());
		add(minimizeButton, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
		add(maximizeButton, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
		// Normalize shares grid cell (1, 0) with maximize; updateState keeps only one of the two
		// visible, so they swap in place.
		add(normalizeButton, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 0.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
		add(closeButton, FGridBagLayout.getSharedConstraints(2, 0, 1, 1, 0.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 0));
	}
	

	@Override
	protected String getCloseButtonId() {
		return "close";
	}

	
	@Override
	void addListeners() {
		super.addListeners();

		// Each listener forwards straight to the window; these run in addition to the close
		// listener registered by the base call.
		minimizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.minimize();
			}
		});

		maximizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.maximize();
			}
		});

		normalizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				frameOrDialog.normalize();
			}
		});
	}


	@Override
	void updateState() {
		// The base call refreshes the close button first; the rest repeats the same pattern for
		// the frame-only buttons.
		super.updateState();
		FrameOrDialog frameOrDialog = this.frameOrDialog;
		boolean windowActive = frameOrDialog.asWindow().isActive();
		minimizeButton.setEnabled(frameOrDialog.isMinimizable());
		minimizeButton.setIcon(getIcon("minimize", windowActive, true));
		minimizeButton.setDisabledIcon(getIcon("minimize", windowActive, false));
		// Maximize is hidden only when the window is both maximizable and currently maximized. For
		// example, a maximizable, maximized window hides maximize and shows normalize, while a
		// non-maximizable window keeps maximize visible but disabled, with normalize hidden.
		maximizeButton.setVisible(!frameOrDialog.isMaximizable() || !frameOrDialog.isMaximized());
		maximizeButton.setEnabled(frameOrDialog.isMaximizable());
		maximizeButton.setIcon(getIcon("maximize", windowActive, true));
		maximizeButton.setDisabledIcon(getIcon("maximize", windowActive, false));
		normalizeButton.setVisible(!maximizeButton.isVisible());
		normalizeButton.setIcon(getIcon("normalize", windowActive, true));
		normalizeButton.setDisabledIcon(getIcon("normalize", windowActive, false));
	}


}
