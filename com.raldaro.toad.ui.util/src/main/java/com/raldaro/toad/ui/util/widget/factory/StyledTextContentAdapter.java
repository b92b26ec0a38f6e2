/*
 * Adapts a StyledText to the field-assist content adapter by casting the control to StyledText in
 * each method and delegating to its text, selection and caret calls. Each method assumes the
 * control is a StyledText, and any other control fails with a ClassCastException. Positions are
 * character offsets into the whole text. Setting the contents or the cursor collapses the
 * selection to an empty range at the given offset.
 */
package com.raldaro.toad.ui.util.widget.factory;

import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * {@link TextContentAdapter} for a {@link StyledText}, so content proposals work on styled text.
 */
public class StyledTextContentAdapter extends TextContentAdapter {

    @Override
    public String getControlContents(final Control control) {
        return ((StyledText) control).getText();
    }

    @Override
    public void setControlContents(final Control control, final String text, final int cursorPosition) {
        ((StyledText) control).setText(text);
        ((StyledText) control).setSelection(cursorPosition, cursorPosition);
    }

    @Override
    public void insertControlContents(final Control control, final String text, final int cursorPosition) {
        final StyledText styledText = (StyledText) control;
        // The selection start is read before the insert because insert replaces the current
        // selection with the new text. That start is where the inserted text begins.
        final Point selection = styledText.getSelection();
        styledText.insert(text);
        // the caret goes cursorPosition characters into the inserted text
        final int position = selection.x + Math.min(cursorPosition, text.length());
        // Example: a selection starting at 10, text "abc" and cursorPosition 5 give 10 + min(5, 3)
        // = 13, which is the end of the inserted text.
        styledText.setSelection(position, position);
    }

    @Override
    public int getCursorPosition(final Control control) {
        return ((StyledText) control).getCaretOffset();
    }

    @Override
    public Rectangle getInsertionBounds(final Control control) {
        final StyledText styledText = (StyledText) control;
        // The caret offset is turned into a pixel location within the widget.
        final Point caret = styledText.getLocationAtOffset(styledText.getCaretOffset());
        // The client-area origin is added to that location. The result is a caret-sized box one
        // pixel wide and one line high.
        return new Rectangle(caret.x + styledText.getClientArea().x, caret.y + styledText.getClientArea().y, 1,
                styledText.getLineHeight());
    }

    @Override
    public void setCursorPosition(final Control control, final int position) {
        ((StyledText) control).setSelection(position, position);
    }

    @Override
    public Point getSelection(final Control control) {
        return ((StyledText) control).getSelection();
    }

    @Override
    public void setSelection(final Control control, final Point range) {
        ((StyledText) control).setSelection(range.x, range.y);
    }
}
