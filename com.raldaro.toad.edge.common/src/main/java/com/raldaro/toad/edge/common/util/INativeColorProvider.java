/*
 * Supplies platform-specific SWT background colors for menus and highlighted items on a given
 * Display.
 */
package com.raldaro.toad.edge.common.util;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public interface INativeColorProvider {
	Color getMenuBackgroundColor(Display display);
	Color getHighlightedBackgroundColor(Display display);
}
