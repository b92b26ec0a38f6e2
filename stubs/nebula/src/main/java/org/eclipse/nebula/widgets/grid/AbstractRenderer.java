// Stand-in for Nebula Grid's AbstractRenderer (org.eclipse.nebula.widgets.grid), written from its callers.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Holds the bounds and the hover/selected state a renderer paints with.
 */
public abstract class AbstractRenderer implements IRenderer {
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);
	private boolean hover;
	private boolean selected;
	private Display display;

	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void setBounds(Rectangle bounds) {
		this.bounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void setBounds(int x, int y, int width, int height) {
		setBounds(new Rectangle(x, y, width, height));
	}

	public Point getSize() {
		return new Point(bounds.width, bounds.height);
	}

	@Override
	public void setSize(int width, int height) {
		bounds.width = width;
		bounds.height = height;
	}

	@Override
	public void setLocation(int x, int y) {
		bounds.x = x;
		bounds.y = y;
	}

	public boolean isHover() {
		return hover;
	}

	@Override
	public void setHover(boolean hover) {
		this.hover = hover;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Display getDisplay() {
		return display != null ? display : Display.getCurrent();
	}

	@Override
	public void setDisplay(Display display) {
		this.display = display;
	}
}
