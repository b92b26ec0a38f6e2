/*
 * Switches a StyledText's cursor to a hand while the mouse is over a character whose style range
 * has the given foreground colour, and to an arrow over other characters. Nothing changes while
 * the condition supplier returns false.
 */
package com.raldaro.toad.ui.infopanel;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class StyledTextHandCursorOnColorMouseMoveListener implements MouseMoveListener {

    private final BooleanSupplier condition;
    private final StyledText      styledText;
    private final Color           color;

    public StyledTextHandCursorOnColorMouseMoveListener(BooleanSupplier condition, StyledText styledText, Color color) {
        this.condition = condition;
        this.styledText = styledText;
        this.color = color;
    }

    @Override
    public void mouseMove(MouseEvent e) {
        // When the condition is false, the cursor keeps whatever was set elsewhere.
        if (!condition.getAsBoolean()) {
            return;
        }
        try {
            styledText.setRedraw(false);
            // Throws IllegalArgumentException when the point is not over a character, for example
            // past the end of a line; the cursor then keeps its last value.
            int offset = styledText.getOffsetAtLocation(new Point(e.x, e.y));
            StyleRange style = styledText.getStyleRangeAtOffset(offset);
            styledText.setCursor(getCursor(style));
        } catch (IllegalArgumentException e1) {
            // do nothing if cursor is over a part of styledText without any text
        } finally {
            styledText.setRedraw(true);
        }
    }

    private Cursor getCursor(StyleRange style) {
        // Reference comparison: only the same Color instance counts, not an equal colour.
        if (style != null && style.foreground == color) {
            return Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND);
        }
        return Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW);
    }
}
