/*
 * Paints a 1 px grey line along the top edge of the top-border row, across its whole width; in the
 * 3 px non-Mac row that leaves 2 blank pixels beneath it.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class NotificationMenuTopBorderPainter implements PaintListener {

    private static final int LEFT = 0;
    private static final int TOP = 0;
    private static final int HEIGHT = 1;

    private static final int TOP_COLOR_RED = 180;
    private static final int TOP_COLOR_GREEN = 180;
    private static final int TOP_COLOR_BLUE = 180;

    @Override
    public void paintControl(PaintEvent e) {
        e.gc.setBackground(CommonColorRegistry.getColor(TOP_COLOR_RED, TOP_COLOR_GREEN, TOP_COLOR_BLUE));
        e.gc.fillRectangle(LEFT, TOP, e.width, HEIGHT);
    }
}
