/*
 * Supplies the Windows 7 look for grid and tree cells: drawCell fills a cell and outlines it with
 * a one-pixel border for hover, focused selection or unfocused selection. It also picks the expand
 * or collapse toggle image from two flags and gives cell foreground and even-row background
 * colors. One instance is created lazily on the first getInstance call and reused afterwards.
 */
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

class Win7UI implements IPlatformDependentUI {

    /**
     * Border colors for drawCell's hover, unfocused-selection and focused-selection cases, fetched
     * once when the class is initialised.
     */
    private static final Color BORDER_HOVER = CommonColorRegistry.getColor("#b9d7fc");
    private static final Color BORDER_SELECTED = CommonColorRegistry.getColor("#dadada");
    private static final Color BORDER_SELECTED_FOCUS = CommonColorRegistry.getColor("#84acdd");

    private static Win7UI instance;

    static IPlatformDependentUI getInstance() {
        if (instance == null) {
            instance = new Win7UI();
        }
        return instance;
    }

    @Override
    public void drawCell(GC gc, Rectangle rect, boolean selection, boolean focus, boolean hover) {
        // Hover takes precedence unless the cell is both focused and selected; for example,
        // hovered and selected without focus takes the hover branch, while a cell that is neither
        // hovered nor selected gets nothing painted.
        if (hover && !(focus && selection)) {
            // The hover tint keeps the hue and brightness of the system list selection color but
            // forces saturation to 0.2.
            float[] hsb = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB().getHSB();
            gc.setBackground(CommonColorRegistry.getColorStatic(new RGB(hsb[0], .2f, hsb[2])));
            gc.fillRectangle(rect);
            // The GC is shared with other drawing, so the width is set here to keep the border at
            // one pixel.
            gc.setLineWidth(1);
            gc.setForeground(BORDER_HOVER);
            // SWT's drawRectangle covers width+1 by height+1 pixels, so the border reaches one
            // pixel past the filled area on the right and bottom.
            gc.drawRectangle(rect);
        } else {
            if (selection) {
                if (focus) {
                    gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION));
                    gc.fillRectangle(rect);
                    gc.setLineWidth(1);
                    gc.setForeground(BORDER_SELECTED_FOCUS);
                    gc.drawRectangle(rect);
                } else {
                    gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
                    gc.fillRectangle(rect);
                    gc.setLineWidth(1);
                    gc.setForeground(BORDER_SELECTED);
                    gc.drawRectangle(rect);
                }
            }
        }
    }

    /**
     * @param isExpanded true if node is expanded in tree viewer, false is node is collapsed
     * @param isHover    true if toggle column is hovered by mouse, otherwise false is returned
     * @return image for toggle column
     */
    @Override
    public IImageAdapter getToggleRendererImage(boolean isExpanded, boolean isHover) {
        // For example, an expanded node under the mouse gets W7_COLLAPSE_HOVER.
        if (isHover) {
            return isExpanded ? UtilImageAdapter.W7_COLLAPSE_HOVER : UtilImageAdapter.W7_EXPAND_HOVER;
        } else {
            return isExpanded ? UtilImageAdapter.W7_COLLAPSE : UtilImageAdapter.W7_EXPAND;
        }
    }

    @Override
    public Color getGridCellForegroundColor(Display display, boolean isCurrentRow) {
        // The current row is drawn in white, and every other row uses the widget foreground color.
        return display.getSystemColor(isCurrentRow ? SWT.COLOR_WHITE : SWT.COLOR_WIDGET_FOREGROUND);

    }

    @Override
    public Color getGridCellEvenRowBackgroundColor() {
        // A fixed color that does not follow the system theme.
        return CommonColorRegistry.getColor(245, 249, 254);
    }
}
