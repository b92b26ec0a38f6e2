/*
 * Provides Windows colours for edge UI. The highlighted background blends the system
 * list-selection colour with white at a fixed transparency, and menus use the plain system widget
 * background.
 */
package com.raldaro.toad.edge.win.util;

import com.raldaro.toad.edge.common.util.INativeColorProvider;
import com.raldaro.toad.ui.util.colors.TransparentColorProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class WinNativeColorProvider implements INativeColorProvider
{
	//transparent background int between 0 (invisible) and 255 (opaque)
	private static final int BACKGROUND_COLOR_TRANSPARENCY = 110;
	
	@Override
	public Color getHighlightedBackgroundColor(Display display)
	{
		TransparentColorProvider transparentColorProvider = new TransparentColorProvider();
		return transparentColorProvider.getTransparentColor(
				display.getSystemColor(SWT.COLOR_WHITE), 
				display.getSystemColor(SWT.COLOR_LIST_SELECTION),
				BACKGROUND_COLOR_TRANSPARENCY);
	}
	
	@Override
	public Color getMenuBackgroundColor(Display display)
	{
		// System colours belong to the Display, so callers must not dispose the returned Color.
		return display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	}
}
