/*
 * Mac styling for the grid. It fills selected cells with a color that depends on focus, picks the
 * Mac expand and collapse images, uses the title foreground for data text, and adds no even-row
 * striping.
 */
package com.raldaro.toad.ui.nebula.platform;

import com.raldaro.toad.ui.util.images.UtilImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

class MacUI implements IPlatformDependentUI {

    private static MacUI instance;

    /**
     * Created on the first call and shared after that.
     */
    static IPlatformDependentUI getInstance() {
        if (instance == null) {
            instance = new MacUI();
        }
        return instance;
    }

    @Override
    public void drawCell(GC gc, Rectangle bounds, boolean selected, boolean focus, boolean rowHover) {
        // Unselected cells draw nothing. Without focus, the selection uses the inactive title
        // background.
        if (selected) {
        	gc.setBackground(Display.getCurrent().getSystemColor(focus ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
            gc.fillRectangle(bounds);
        }
    }

    @Override
    public IImageAdapter getToggleRendererImage(boolean expanded, boolean hover) {
        // The hover flag has no effect here.
        return expanded ? UtilImageAdapter.MAC_COLLAPSE : UtilImageAdapter.MAC_EXPAND;
    }

    @Override
    public Color getGridCellForegroundColor(Display display, boolean selected) {
        return display.getSystemColor(SWT.COLOR_TITLE_FOREGROUND);
    }

	@Override
	public Color getGridCellEvenRowBackgroundColor() {
		return null;
	}
}
