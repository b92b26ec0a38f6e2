/*
 * Replaces CLabel's text shortening: text that does not fit the width is truncated at the end and
 * "..." is appended. Widths are measured with the given GC, with mnemonic handling included.
 */
package com.raldaro.toad.ui.util.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

public class TCLabel extends CLabel {

    public TCLabel(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Cuts characters off the end of the text until it fits, followed by an ellipsis.
     */
    @Override
    protected String shortenText(GC gc, String text, int width) {
        String shortText = text;
        // Text that already fits is returned unchanged, without an ellipsis.
        if (gc.textExtent(shortText, SWT.DRAW_MNEMONIC).x <= width) return shortText;
        int ellipsisWidth = gc.textExtent("...", SWT.DRAW_MNEMONIC).x;
        int l = shortText.length();
        // Drops one character from the end per step until prefix width plus ellipsis width fits.
        // For example, "abcdef" with room for three characters plus dots gives "abc...". If
        // nothing fits, the loop ends at a one-character prefix, which is still returned with
        // "...".
        for (int end = l - 1; end > 0; end--) {
            shortText = shortText.substring(0, end);
            int shortTextWidth = gc.textExtent(shortText, SWT.DRAW_MNEMONIC).x;
            if (shortTextWidth + ellipsisWidth <= width) {
                return shortText + "...";
            }
        }
        return shortText + "...";
    }
}
