/*
 * Paints one notification menu item: an optional highlight rectangle, then the command name over
 * it. The highlight flag is changed from outside, through highlight and unhighlight, and only
 * shows on the next paint. Colours and offsets differ between Mac and other platforms.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.edge.common.util.NativeColorProviderRegistry;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

class NotificationMenuItemPainter implements PaintListener {

    /**
     * Off Mac the highlight starts 2 px in and is 4 px narrower than the control. For a width of
     * 200 it fills x 2 to 197, leaving 2 px clear at each side; on Mac it spans the full width.
     */
    private static final int HIGHLIGHT_RIGHT_SPACING = Util.isMac() ? 0 : 4;
    private static final int HIGHLIGHT_TOP_SPACING = 0;
    private static final int HIGHLIGHT_LEFT_SPACING = Util.isMac() ? 0 : 2;
    private static final int TEXT_TOP_MARGIN = 1;
    private static final int TEXT_LEFT_SPACING = 14;

    private final String commandName;

    private boolean highlighted;

    public NotificationMenuItemPainter(String commandName) {
        this.commandName = commandName;
    }

    @Override
    public void paintControl(PaintEvent e) {
        // The background is painted first so the text lands on top of the highlight.
        drawHighlightedBackground(e);
        drawText(e);
    }

    private void drawHighlightedBackground(PaintEvent e) {
        if (highlighted) {
            e.gc.setBackground(getHighlightedBackgroundColor(e));
            e.gc.fillRectangle(HIGHLIGHT_LEFT_SPACING, HIGHLIGHT_TOP_SPACING, e.width - HIGHLIGHT_RIGHT_SPACING, e.height);
        }
    }

    private void drawText(PaintEvent e) {
        Point textSize = e.gc.textExtent(commandName);
        e.gc.setForeground(getHighlightedForegroundColor(e));
        // The final true draws the text transparently, keeping the highlight visible behind it.
        e.gc.drawText(commandName, TEXT_LEFT_SPACING, getTextTopMargin(e, textSize.y), true);
    }

    /**
     * Off Mac the text is centred
     * vertically, e.g. height 22 and text 15 give (22-15)/2 = 3.
     */
    private int getTextTopMargin(PaintEvent e, int textHeight) {
        return Util.isMac() ? TEXT_TOP_MARGIN : (e.height - textHeight) / 2;
    }

    private Color getHighlightedForegroundColor(PaintEvent e) {
        // On Mac a highlighted item uses white text; every other case, including unhighlighted Mac
        // items, falls through to the title or list foreground choice.
        return Util.isMac() && highlighted ? e.display.getSystemColor(SWT.COLOR_WHITE) : getHighlightedForegroundColorWindows(e);
    }

    private Color getHighlightedForegroundColorWindows(PaintEvent e) {
        return highlighted ? e.display.getSystemColor(SWT.COLOR_TITLE_FOREGROUND) : e.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
    }

    private Color getHighlightedBackgroundColor(PaintEvent e) {
        return NativeColorProviderRegistry.getInstance().getProvider().getHighlightedBackgroundColor(e.display);
    }

    public void highlight() {
        this.highlighted = true;
    }

    public void unhighlight() {
        this.highlighted = false;
    }

}
