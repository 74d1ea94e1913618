/*
 * Title bar that paints a focus-dependent background, shows the window title over a one-pixel
 * offset shadow, and uses the company icon as a menu and close handle. The base constructor builds
 * the buttons, popup menu and window listeners. This constructor then configures and lays out its
 * own labels and fills in the title and background, because those labels are only initialized
 * after the base constructor has returned. Later title and activation changes reach updateTitle
 * and updateBackground through the base class listeners.
 */
package com.telteno.riws.shaded.common.awt.titlebar;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FrameOrDialog;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.style.Style;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * Window title bar that displays the current window title and the company icon. Buttons are located at the right side:
 * <ul>
 *   <li>minimize (frame only)</li>
 *   <li>maximize / normalize (frame only)</li>
 *   <li>close</li>
 * </ul>
 * <p>
 * A popup menu that includes all the same window actions as the above buttons can be accessed in the following ways:
 * <ul>
 *   <li>right clicking the title bar,
 *   <li>single clicking the icon at the left side of the title bar.
 * </ul>
 *
 */
public final class SimpleWindowTitleBar extends WindowTitleBar {

	private final FLabel titleLabel = new FLabel();
	private final FLabel titleLabelShadow = new FLabel();
	private final FLabel iconLabel = new FLabel();

	
	public SimpleWindowTitleBar(FrameOrDialog frameOrDialog) {
		super(new FGridBagLayout(), frameOrDialog);

		configureComponents();
		createLayout();
		addIconLabelListeners();
		updateTitle();
		updateBackground();
	}

	
	private void configureComponents() {
		iconLabel.setIcon(Style.COMPANY_ICON_16X16);
		titleLabel.setForeground(Style.WINDOW_TITLE_COLOR);
		titleLabelShadow.setForeground(Style.WINDOW_TITLE_SHADOW_COLOR);
		Font titleFont = UIManager.getFont("Label.font").deriveFont(12f);
		titleLabel.setFont(titleFont);
		titleLabelShadow.setFont(titleFont);
	}


	/**
	 * Title and shadow share cell (1, 0). The title's bottom and right insets of 1, against the
	 * shadow's left inset of 1, place the shadow one pixel right and down, and the title, added
	 * first, paints on top. Rows 1 to 4 span five columns and draw black lines of rising alpha
	 * (25, 51, 77) above the border line, giving a darkening bottom edge.
	 */
	private void createLayout() {
		add(iconLabel, FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 0.0, 1.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_NONE, 3, 7, 1, 7));
		add(titleLabel, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_SOUTH, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 1, 1));
		add(titleLabelShadow, FGridBagLayout.getSharedConstraints(1, 0, 1, 1, 1.0, 1.0, FGridBagConstraints.Anchor.GB_SOUTH, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 1, 0, 0));
		add(UiUtils.createLine(new Color(0, 0, 0, 25)), FGridBagLayout.getSharedConstraints(0, 1, 5, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		add(UiUtils.createLine(new Color(0, 0, 0, 51)), FGridBagLayout.getSharedConstraints(0, 2, 5, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		add(UiUtils.createLine(new Color(0, 0, 0, 77)), FGridBagLayout.getSharedConstraints(0, 3, 5, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
		add(UiUtils.createLine(Style.WINDOW_BORDER_COLOR), FGridBagLayout.getSharedConstraints(0, 4, 5, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
	}
	

	private void addIconLabelListeners() {
		iconLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// A double click with the left button closes the window. The menu is hidden first
				// because the release events of that double click have already opened it.
				if (event.getClickCount() > 1 && event.getButton() == MouseEvent.BUTTON1) {
					hideWindowMenu();
					getFrameOrDialog().requestClosing();
				}
			}

			@Override
			public void mousePressed(MouseEvent event) {
				// Popup triggers are checked on both press and release because platforms differ in
				// which event carries them.
				if (event.isPopupTrigger()) {
					showWindowMenu(iconLabel, event.getX(), event.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				if (event.isPopupTrigger()) {
					showWindowMenu(iconLabel, event.getX(), event.getY());
				} else if (event.getButton() == MouseEvent.BUTTON1) {
					// A plain left click opens the menu directly below the icon, at its
					// bottom-left corner.
					showWindowMenu(iconLabel, 0, iconLabel.getHeight());
				}
			}
		});
	}


	@Override
	protected void updateTitle() {
		titleLabel.setText(getFrameOrDialog().getTitle());
		titleLabelShadow.setText(getFrameOrDialog().getTitle());
	}


	@Override
	protected void updateBackground() {
		Window window = getFrameOrDialog().asWindow();
		Color color;

		if (window.isActive()) {
			color = Style.ACTIVE_WINDOW_TITLE_BAR_COLOR;
		} else {
			color = Style.INACTIVE_WINDOW_TITLE_BAR_COLOR;
		}

		setBackground(color);
		window.repaint();
	}

}
