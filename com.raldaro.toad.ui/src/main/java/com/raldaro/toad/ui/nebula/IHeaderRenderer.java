/*
 * A Nebula grid renderer that also reports its size and bounds and can be told it was clicked.
 */
package com.raldaro.toad.ui.nebula;

import org.eclipse.nebula.widgets.grid.IRenderer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public interface IHeaderRenderer extends IRenderer {
	void clicked();
	Point getSize();
	Rectangle getBounds();
}
