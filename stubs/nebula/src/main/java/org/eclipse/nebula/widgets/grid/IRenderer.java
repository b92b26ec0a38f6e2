// Stand-in for Nebula Grid's IRenderer (org.eclipse.nebula.widgets.grid), written from its callers.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Paints a value within its bounds and reports the size it needs.
 */
public interface IRenderer {
	void paint(GC gc, Object value);

	Point computeSize(GC gc, int wHint, int hHint, Object value);

	void setBounds(Rectangle bounds);

	void setLocation(int x, int y);

	void setSize(int width, int height);

	void setHover(boolean hover);

	void setSelected(boolean selected);

	void setDisplay(Display display);
}
