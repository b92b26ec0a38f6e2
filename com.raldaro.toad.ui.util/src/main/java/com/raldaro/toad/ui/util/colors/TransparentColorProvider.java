package com.raldaro.toad.ui.util.colors;

import org.eclipse.swt.graphics.Color;

public class TransparentColorProvider {

	public Color getTransparentColor(final Color background, final Color foreground, final int alpha) {
		return CommonColorRegistry.getColor(
				calculateTransparency(background.getRed(), foreground.getRed(), alpha),
				calculateTransparency(background.getGreen(), foreground.getGreen(), alpha),
				calculateTransparency(background.getBlue(), foreground.getBlue(), alpha)
		);
	}

	/**
	 * When we have two colors, we can add a third color between them (linear model).
	 * If alpha is 255 - third color will be the same as foreground.
	 * If alpha is 0 - third color will be the same as background.
	 *
	 * @param background - some color between 0 and 255.
	 * @param foreground - some color between 0 and 255.
	 * @param alpha      - value between 0 and 255.
	 *
	 * @return third value between foreground and background respecting alpha value.
	 */
	private int calculateTransparency(final int background, final int foreground, final int alpha) {
		// Linear blend truncated toward zero: background 0, foreground 255, alpha 128 gives 128.
		return (int) (background + (foreground - background) * (alpha / 255.0));
	}
}
