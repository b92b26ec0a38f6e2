package com.raldaro.toad.edge.common.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * The notification menu's colours on Linux: the theme's widget background, and its light shadow for
 * the highlighted item. On Windows the com.raldaro.toad.edge.win fragment's provider is used.
 */
public class LinuxNativeColorProvider implements INativeColorProvider
{
    @Override
    public Color getHighlightedBackgroundColor(Display display)
    {
        // System colours belong to the display, so callers must not dispose the colour returned
        // here or by the method below.
        return display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
    }

    @Override
    public Color getMenuBackgroundColor(Display display)
    {
        return display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }
}
