// Stand-in for Nebula Grid's DefaultCellRenderer (org.eclipse.nebula.widgets.grid): image and text of a cell.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class DefaultCellRenderer extends GridCellRenderer {
	private static final int MARGIN = 4;
	private static final int IMAGE_SPACING = 3;

	@Override
	public Point computeSize(GC gc, int wHint, int hHint, Object value) {
		GridItem item = (GridItem) value;
		gc.setFont(item.getFont(getColumn()));
		int x = MARGIN + item.getParent().indent(item, getColumn());
		int y = gc.getFontMetrics().getHeight();
		Image image = item.getImage(getColumn());
		if (image != null) {
			x += image.getBounds().width + IMAGE_SPACING;
			y = Math.max(y, image.getBounds().height);
		}
		x += gc.stringExtent(item.getText(getColumn())).x + MARGIN;
		return new Point(wHint == -1 ? x : wHint, (hHint == -1 ? y : hHint) + 2);
	}

	/**
	 * Only the image and text are drawn here, while Nebula's renderer also paints the selection
	 * background, check box, tree toggle and focus.
	 */
	@Override
	public void paint(GC gc, Object value) {
		GridItem item = (GridItem) value;
		Rectangle bounds = getBounds();
		int x = bounds.x + MARGIN;
		Image image = item.getImage(getColumn());
		if (image != null) {
			gc.drawImage(image, x, bounds.y + (bounds.height - image.getBounds().height) / 2);
			x += image.getBounds().width + IMAGE_SPACING;
		}
		gc.setFont(item.getFont(getColumn()));
		gc.setForeground(item.getForeground(getColumn()));
		gc.drawString(item.getText(getColumn()), x, bounds.y + (bounds.height - gc.getFontMetrics().getHeight()) / 2, true);
	}
}
