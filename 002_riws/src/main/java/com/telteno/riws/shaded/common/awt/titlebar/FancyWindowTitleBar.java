package com.telteno.riws.shaded.common.awt.titlebar;

import com.telteno.riws.shaded.common.awt.FGridBagConstraints;
import com.telteno.riws.shaded.common.awt.FGridBagLayout;
import com.telteno.riws.shaded.common.awt.FLabel;
import com.telteno.riws.shaded.common.awt.FrameOrDialog;
import com.telteno.riws.shaded.common.awt.UiUtils;
import com.telteno.riws.shaded.common.style.Style;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Window title bar that consists of background image, a logo and a product logo, with no window title.
 *
 */
public class FancyWindowTitleBar extends WindowTitleBar {

	private final FLabel productLogoLabel = new FLabel();
	
	
	/**
	 * @param frameOrDialog	the window this title bar will be attached to
	 */
	public FancyWindowTitleBar(FrameOrDialog frameOrDialog) {
		super(new FGridBagLayout(), frameOrDialog);
		BufferedImage background = Style.getFancyWindowTitleBarBackgroundImage();
		// The texture is anchored at the origin at the image's own size, so one copy fills the
		// preferred area exactly. A wider bar repeats the image.
		Rectangle backgroundBounds = new Rectangle(0, 0, background.getWidth(), background.getHeight());
		setBackgroundPaint(new TexturePaint(background, backgroundBounds));
		// The bar's preferred size is taken from the background image, not from its contents.
		setPreferredSize(backgroundBounds.getSize());

		// Weight 1.0 gives this cell all the spare width, which pushes the product logo toward the
		// right edge.
		add(new FLabel(Style.getLogoIcon()), FGridBagLayout.getSharedConstraints(0, 0, 1, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_WEST, FGridBagConstraints.Fill.GB_NONE, 0, 31, 0, 0));
		add(productLogoLabel, FGridBagLayout.getSharedConstraints(1, 0, 2, 1, 0.0, 0.0, FGridBagConstraints.Anchor.GB_EAST, FGridBagConstraints.Fill.GB_NONE, 0, 0, 0, 31));
		// Border line on row 2, spanning five columns under the logos and buttons.
		add(UiUtils.createLine(Style.WINDOW_BORDER_COLOR), FGridBagLayout.getSharedConstraints(0, 2, 5, 1, 1.0, 0.0, FGridBagConstraints.Anchor.GB_CENTER, FGridBagConstraints.Fill.GB_HORIZONTAL, 0, 0, 0, 0));
	}

	
	@Override
	protected void updateTitle() {
		// no title
	}


	/**
	 * The background never changes with focus, so nothing is repainted here.
	 */
	@Override
	protected void updateBackground() {
		// the graphics is the same, regardless of focus
	}


	/**
	 * Sets the product logo.
	 *
	 * @param productLogo	product logo
	 */
	public void setProductLogo(Icon productLogo) {
		productLogoLabel.setIcon(productLogo);
	}

}
