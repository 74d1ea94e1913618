/*
 * Turns each pixel gray and lighter while keeping its alpha, through the shared INSTANCE.
 */
package com.telteno.riws.shaded.common.awt.image;

import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;

/**
 * Filter an image to have preset disabled look.
 */
public final class DisabledImageFilter extends RGBImageFilter {

	/** Instance */
	public static final ImageFilter INSTANCE = new DisabledImageFilter();

	private DisabledImageFilter() {
		super();
		// Lets RGBImageFilter filter an indexed image's palette instead of each pixel.
		canFilterIndexColorModel = true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.image.RGBImageFilter#filterRGB(int , int, int) */
	@Override
	public int filterRGB(final int x, final int y, final int rgb) {
		float avg = (((rgb >> 16) & 0xFF) / 255.0f + ((rgb >> 8) & 0xFF) / 255.0f + (rgb & 0xFF) / 255.0f) / 3;
		float alpha = ((rgb >> 24) & 0xFF) / 255.0f;
		// Moves the average part way to white, e.g. 0.4 becomes 0.4 + 0.6 / 2.857143 = 0.61.
		avg = Math.min(1.0f, (1.0f - avg) / 2.857143f + avg);
		return (((int) (alpha * 255)) << 24) | (((int) (avg * 255)) << 16) | (((int) (avg * 255)) << 8)
		    | ((int) (avg * 255));
	}
}
