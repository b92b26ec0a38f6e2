/*
 * Paints the vertical selection bar beside a grid. It fills the whole bar with a light background,
 * then draws an arrow image beside every selected row. When more than one row is selected, each
 * selected row also gets a darker strip behind its arrow. Item bounds are in grid coordinates, so
 * each row is converted to display coordinates and then made relative to the bar before drawing.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.dialogs.UiHelper;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.jface.util.Util;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class ArrowPaintListener implements PaintListener {

	private static final Image ARROW_IMAGE = ImageAdapter.RS_ARROW.getImage();
	private static final Color ARROW_AREA_BACKGROUND = CommonColorRegistry.getColor(206, 221, 237);
	private static final Color ARROW_MULTIPLE_BACKGROUND = CommonColorRegistry.getColor(159, 190, 221);
	
	private final GridVerticalSelectionBar verticalSelectionBar;
	
	public ArrowPaintListener(GridVerticalSelectionBar verticalSelectionBar) {
		this.verticalSelectionBar = verticalSelectionBar;
	}

	@Override
	public void paintControl(PaintEvent e) {
		GridItem[] selection = verticalSelectionBar.getSelection();
		Rectangle bounds = verticalSelectionBar.getBounds();
		
		drawBackground(e, bounds);
		if (selection.length > 0) {
			Image image = ARROW_IMAGE;
			ImageData imageData = image.getImageData();
			boolean multiple = selection.length > 1;
			// Example: bar width 20 and image width 10 give xPos (20 - 10) / 2 + 1 = 6.
			int xPos = (bounds.width - imageData.width) / 2 + 1; // Arrow image is centered in selection bar plus 1 pixel
			for (GridItem item : selection) {
				Rectangle itemBounds = item.getBounds(0);
				Point itemPos = verticalSelectionBar.gridBoundsToDisplay(itemBounds.x, itemBounds.y);
				// Subtracting the bar's own display y turns the row's display y into a y inside
				// the bar.
				int y = itemPos.y - verticalSelectionBar.toDisplay(verticalSelectionBar.getBounds().x, verticalSelectionBar.getBounds().y).y;
				// When UiHelper.isGtkMars() is true, the arrow is placed one row height lower.
				if (UiHelper.isGtkMars()) {
					y += itemBounds.height;
				}
				// Outside macOS, rows whose y falls inside the grid header height are skipped, so
				// no arrow is painted over the header.
				if ((!Util.isMac() && y < verticalSelectionBar.getGridHeaderHeight())) {
					continue;
				}
				if (multiple) {
					drawItemBackground(e, bounds, itemBounds, y);
				}
				// Example: row height 20, image height 10 and y 40 give yPos (20 - 10) / 2 + 40 +
				// 1 = 46.
				int yPos = (itemBounds.height - imageData.height) / 2 + y + 1; // Center in row and move down 1 pixel
				e.gc.drawImage(image, xPos, yPos);
			}
		}
	}

	private void drawBackground(PaintEvent e, Rectangle bounds) {
		e.gc.setForeground(ARROW_AREA_BACKGROUND);
		e.gc.setBackground(ARROW_AREA_BACKGROUND);
		e.gc.drawRectangle(bounds);
		e.gc.fillRectangle(bounds);
	}

	private void drawItemBackground(PaintEvent e, Rectangle bounds, Rectangle itemBounds, int y) {
		e.gc.setBackground(ARROW_MULTIPLE_BACKGROUND);
		e.gc.setForeground(ARROW_MULTIPLE_BACKGROUND);
		e.gc.fillRectangle(0, y, bounds.width, itemBounds.height);
		e.gc.drawRectangle(0, y, bounds.width, itemBounds.height);
	}
	
}
