/*
 * Paints a light gray horizontal line across the full width of each paint area, one pixel below
 * its vertical middle.
 */
package com.raldaro.toad.ui.infopanel;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class SeparatorPainter implements PaintListener {
    @Override
    public void paintControl(PaintEvent e) {
        e.gc.setForeground(CommonColorRegistry.getColor(219, 219, 219)); // light gray

        /* fill with respect to the margins */
        int x1 = e.x + 0;
        int x2 = ((e.x + e.width) - 0);
        // For an area at y 0 with height 20, the line is drawn at y 11.
        int y = e.y + (e.height / 2) + 1;

        e.gc.drawLine(x1, y, x2, y);
    }
}
