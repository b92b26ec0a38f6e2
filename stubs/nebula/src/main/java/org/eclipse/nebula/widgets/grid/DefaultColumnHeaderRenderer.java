// Stand-in for Nebula Grid's DefaultColumnHeaderRenderer (org.eclipse.nebula.widgets.grid): image, text and sort room.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultColumnHeaderRenderer extends GridHeaderRenderer {
	private static final int MARGIN = 6;
	private static final int IMAGE_SPACING = 3;
	private static final int SORT_ROOM = 16;

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		GridColumn column = (GridColumn) value;
		gc.setFont(column.getHeaderFont());
		int x = MARGIN;
		int y = gc.getFontMetrics().getHeight();
		Image image = column.getImage();
		if (image != null) {
			x += image.getBounds().width + IMAGE_SPACING;
			y = Math.max(y, image.getBounds().height);
		}
		x += gc.stringExtent(column.getText()).x + SORT_ROOM + MARGIN;
		return new Point(x, y + 2 * IMAGE_SPACING);
	}

	/**
	 * Paints only the background, image and text, unlike Nebula's renderer, which also draws the
	 * header's borders and the sort arrow; computeSize merely leaves SORT_ROOM for it.
	 */
	@Override
	public void paint(GC gc, Object value) {
		GridColumn column = (GridColumn) value;
		Rectangle bounds = getBounds();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(bounds);
		int x = bounds.x + MARGIN;
		Image image = column.getImage();
		if (image != null) {
			gc.drawImage(image, x, bounds.y + IMAGE_SPACING);
			x += image.getBounds().width + IMAGE_SPACING;
		}
		gc.setFont(column.getHeaderFont());
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		gc.drawString(column.getText(), x, bounds.y + IMAGE_SPACING, true);
	}
}
