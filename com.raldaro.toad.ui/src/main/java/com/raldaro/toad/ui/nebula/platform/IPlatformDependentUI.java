package com.raldaro.toad.ui.nebula.platform;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Platform-specific drawing and colours used by the result grid.
 */
public interface IPlatformDependentUI {

	/**
	 * Returns image for toggle renderer
	 * 
	 * @param expanded
	 *            true for expanded node, otherwise collapsed.
	 * @param hover
	 *            true for hovered node.
	 * @return image for toggle renderer
	 */
	IImageAdapter getToggleRendererImage(boolean expanded, boolean hover);

	/**
	 * Draws cell with platform specific focus and selection.
	 * 
	 * @param gc
	 *            graphical context
	 * @param bounds
	 *            cell bounds
	 * @param selected
	 *            flag indicating that cell is selected
	 * @param hasFocus
	 *            flag indicating that widget has focus
	 * @param rowHover
	 *            flag indicating that the row is hovered
	 */
	void drawCell(GC gc, Rectangle bounds, boolean selected, boolean hasFocus, boolean rowHover);

	/**
	 * Returns grid cell foreground color.
	 * 
	 * @param display
	 *            instance of Display
	 * @param selected
	 *            whether cell is selected.
	 * @return grid cell foreground color.
	 */
	Color getGridCellForegroundColor(Display display, boolean selected);
	
	/**
	 * Returns the Color which should be used for the background of even
	 * Rows in the Result Grid.
	 * To avoid change of background, return null.
	 */
	Color getGridCellEvenRowBackgroundColor();
}
