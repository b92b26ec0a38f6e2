package com.raldaro.toad.ui.util.widget.factory;

import com.raldaro.toad.util.OsType;

import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Extension of {@link TextContentAdapter} for handling the cursor position on OS X.
 * 
 */
public class TTextContentAdapter extends TextContentAdapter {

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getInsertionBounds(final Control control) {
        // Only the Mac gets custom bounds; all other platforms keep the default bounds.
        if (!OsType.isMacOs()) {
            return super.getInsertionBounds(control);
        }

        // The control must be a Text, or the cast fails.
        final Text text = (Text) control;
        final Point caretOrigin = text.getCaretLocation();

        if ((text.getStyle() & SWT.RIGHT) == SWT.RIGHT) {
            // Right-aligned text: place the insertion point near the right edge
            caretOrigin.x = text.getBounds().width - 3;
        }

        // The result is a 1-pixel-wide box, one line high, shifted into client coordinates and 3
        // pixels down.
        return new Rectangle(caretOrigin.x + text.getClientArea().x, caretOrigin.y
                + text.getClientArea().y + 3, 1, text.getLineHeight());
    }
}
