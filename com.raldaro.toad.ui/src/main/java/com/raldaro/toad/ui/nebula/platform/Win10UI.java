package com.raldaro.toad.ui.nebula.platform;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.images.UtilImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Cell painting and toggle images for the Windows 10 look: flat fills with no borders.
 */
class Win10UI implements IPlatformDependentUI {

    private static Win10UI instance;

    /**
     * Lazy singleton without synchronization; only the UI thread is expected to call this.
     */
    static IPlatformDependentUI getInstance() {
        if (instance == null) {
            instance = new Win10UI();
        }
        return instance;
    }


    /**
     * Paints the background of a cell depending on its hover, selection and focus state.
     * @param gc        current object of GC that is used for draw
     * @param rect      position and size of view
     * @param selection true if cell is selected,
     * @param focus     true if cell is in focus
     * @param hover     true if cell is hovered
     */
    @Override
    public void drawCell(GC gc, Rectangle rect, boolean selection, boolean focus, boolean hover) {
        // Hover wins over selection unless the cell is both focused and selected, so a focused
        // selection keeps its full selection colour under the mouse.
        if (hover && !(focus && selection)) {
            // The hover tint keeps the hue and brightness of the list selection colour and fixes
            // saturation at 0.2, a pale version of it. Display.getCurrent() is null off the UI
            // thread, so this must run on it.
            float[] hsb = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB().getHSB();
            gc.setBackground(CommonColorRegistry.getColorStatic(new RGB(hsb[0], .2f, hsb[2])));
            gc.fillRectangle(rect);
        } else {
            // A cell that is neither hovered nor selected gets no fill, leaving the background
            // already painted.
            if (selection) {
                if (focus) {
                    gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION));
                    gc.fillRectangle(rect);
                } else {
                    // A selection without focus uses the inactive title background so it reads as
                    // unfocused.
                    gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
                    gc.fillRectangle(rect);
                }
            }
        }
    }

    /**
     *
     * @param isExpanded    true if node is expanded in tree viewer, false is node is collapsed
     * @param isHover       true if toggle column is hovered by mouse, otherwise false is returned
     * @return image for toggle column
     */
    @Override
    public IImageAdapter getToggleRendererImage(boolean isExpanded, boolean isHover) {
        if (isHover) {
            return isExpanded ? UtilImageAdapter.W10_COLLAPSE_HOVER : UtilImageAdapter.W10_EXPAND_HOVER;
        } else {
            return isExpanded ? UtilImageAdapter.W10_COLLAPSE : UtilImageAdapter.W10_EXPAND;
        }
    }

    @Override
    public Color getGridCellForegroundColor(Display display, boolean isCurrentRow) {
        // The current row uses white text to stand out on the selection fill.
        return display.getSystemColor(isCurrentRow ? SWT.COLOR_WHITE : SWT.COLOR_TITLE_FOREGROUND);
    }

    @Override
    public Color getGridCellEvenRowBackgroundColor() {
        // The colour is taken from the registry, so this class does not dispose it.
        return CommonColorRegistry.getColor(245, 249, 254);
    }
}
