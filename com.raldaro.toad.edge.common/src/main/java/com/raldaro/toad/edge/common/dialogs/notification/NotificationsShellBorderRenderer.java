/*
 * Wraps the notification shell content in a composite that draws a 1 px grey frame around itself:
 * a plain rectangle off Mac, and rounded corners made of arcs and lines on Mac. Its layout margins
 * keep children off the frame: 1 px at the sides, 5 px at the top on Mac (1 elsewhere) and 4 px at
 * the bottom on Mac (3 elsewhere).
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.widgets.Composite;

class NotificationsShellBorderRenderer {

    private static final int SPACING = 0;
    private static final int TOP_MARGIN = Util.isMac() ? 5 : 1;
    private static final int BOTTOM_MARGIN = Util.isMac() ? 4 : 3;
    private static final int HORIZONTAL_MARGIN = 1;

    public Composite createGui(Composite composite) {
        Composite result = new Composite(composite, SWT.NONE);
        GridLayoutFactory.fillDefaults().extendedMargins(HORIZONTAL_MARGIN, HORIZONTAL_MARGIN, TOP_MARGIN, BOTTOM_MARGIN).spacing(SPACING, SPACING).applyTo(result);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).hint(SWT.DEFAULT, SWT.DEFAULT).applyTo(result);
        result.addPaintListener(this::paintBorder);
        return result;
    }

    /**
     * Every platform other than Mac takes the rectangle branch.
     */
    private void paintBorder(PaintEvent e) {
        e.gc.setForeground(CommonColorRegistry.getColor(180, 180, 180));
        if (Util.isMac()) {
            drawMacBorder(e);
        } else {
            drawWindowBorder(e);
        }
    }

    private void drawWindowBorder(PaintEvent e) {
        // drawRectangle outlines width plus one pixels, so passing width - 1 makes a 200 px wide
        // control's frame run from x 0 to 199, ending on its last column.
        e.gc.drawRectangle(0, 0, e.width - 1, e.height - 1);
    }

    private void drawMacBorder(PaintEvent e) {
        drawMacBorderArcs(e);
        drawMacBorderLines(e);
    }

    private void drawMacBorderLines(PaintEvent e) {
        e.gc.drawLine(0, 4, 0, e.height - 4); //draws the left edge
        e.gc.drawLine(5, 0, e.width - 5, 0); //draws the top edge
        e.gc.drawLine(e.width - 1, 4, e.width - 1, e.height - 4); //draws the right edge
        e.gc.drawLine(4, e.height - 1, e.width - 5, e.height - 1); //draws the bottom edge
    }

    private void drawMacBorderArcs(PaintEvent e) {
        // Each arc sits in a 10 by 9 box at a corner and sweeps 90 degrees, joining the straight
        // edges drawn after it.
        e.gc.drawArc(1, 0, 10, 9, 90, 90); //left top corner
        e.gc.drawArc(e.width - 11 - 1, 0, 10, 9, 0, 90); //right top corner
        e.gc.drawArc(e.width - 11, e.height - 11, 10, 9, 270, 90); //right bottom corner
        e.gc.drawArc(0, e.height - 11, 10, 9, 180, 90); //left bottom corner
    }


}
