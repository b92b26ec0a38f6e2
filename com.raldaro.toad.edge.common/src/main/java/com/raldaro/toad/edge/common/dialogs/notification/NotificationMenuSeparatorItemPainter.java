/*
 * Paints a menu separator as a light grey bar across the full width of its row.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class NotificationMenuSeparatorItemPainter implements PaintListener {

    private static final int LEFT = 0;
    /**
     * The bar sits in the middle of the renderer's separator row. Off Mac, a 1 px line at y 3 in a
     * 7 px row leaves 3 px above and below; on Mac, a 2 px bar at y 5 in a 12 px row leaves 5 px
     * on each side.
     */
    private static final int TOP = Util.isMac() ? 5 : 3;
    private static final int HEIGHT = Util.isMac() ? 2 : 1;

    private static final int SEPARATOR_COLOR_RED = 215;
    private static final int SEPARATOR_COLOR_GREEN = 215;
    private static final int SEPARATOR_COLOR_BLUE = 215;


    @Override
    public void paintControl(PaintEvent e) {
        e.gc.setBackground(CommonColorRegistry.getColor(SEPARATOR_COLOR_RED, SEPARATOR_COLOR_GREEN, SEPARATOR_COLOR_BLUE));
        e.gc.fillRectangle(LEFT, TOP, e.width, HEIGHT);
    }
}
