package com.raldaro.toad.ui.util.string;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

public final class StrUI {

    private StrUI() {
        // static utility class
    }

    private static final int DRAW_FLAGS = SWT.DRAW_DELIMITER | SWT.DRAW_TAB | SWT.DRAW_MNEMONIC | SWT.DRAW_TRANSPARENT;

    /**
     * Shortens the given text <code>t</code> so that its width doesn't exceed
     * the given width. Characters are cut from the end of the string and an
     * ellipsis ("...") is appended; line breaks are replaced by spaces.
     *
     * @param gc     the graphics context used to measure the text
     * @param t      the text to shorten
     * @param width  the maximum width to use
     * @return the shortened string
     */
    public static String getShortString(final GC gc, final String t, final int width) {
        if (t == null) {
            return null;
        }

        if ("".equals(t)) {
            return "";
        }

        // Text that already fits is returned unchanged, with no ellipsis and its line breaks kept.
        if (width >= gc.stringExtent(t).x) {
            return t;
        }
        String text = quickTextShorten(gc, t, width);
        text = slowTextShorten(gc, text, width);
        return text.replace('\n', ' ');
    }

    /**
     * Halves the prefix length until prefix plus "..." fits. It returns the last prefix that did
     * not fit, so the slow pass only trims characters from there.
     */
    private static String quickTextShorten(final GC gc, final String t, final int w) {
        final int ellipsisWidth = gc.stringExtent("...").x;
        String text = t;
        String candidate = text;
        int l = text.length() / 2;
        while (l > 0) {
            final String prefix = text.substring(0, l);
            final int prefixWidth = gc.stringExtent(prefix).x;
            if (prefixWidth + ellipsisWidth < w) {
                return candidate;
            }
            l /= 2;
            candidate = prefix;
        }

        if (l == 0) {
            return text.substring(0, 1);
        } else {
            return "";
        }
    }

    /**
     * Drops one character at a time and returns the longest prefix whose width plus "..." is
     * strictly less than w.
     */
    private static String slowTextShorten(final GC gc, final String t, final int w) {
        final int ellipsisWidth = gc.stringExtent("...").x;
        String text = t;
        // otherwise, do the min to pass horizontal criteria
        int l;
        for (l = text.length(); l >= 0; l--) {
            final String prefix = text.substring(0, l);
            final int prefixWidth = gc.stringExtent(prefix).x;
            if (prefixWidth + ellipsisWidth < w) {
                return prefix + "...";
            }
        }

        if (l == 0) {
            return text.substring(0, 1) + "...";
        } else {
            return "";
        }
    }

    /**
     * Trims characters from the end until the text plus suffix fits in width, then appends suffix.
     */
    public static String shortenText(final GC gc, final String text, final String suffix, final int width) {
        if (text == null) {
            return null;
        }

        final int suffixWidth = gc.textExtent(suffix, DRAW_FLAGS).x;
        // If the suffix alone fills the width, the text is returned untrimmed.
        if (width <= suffixWidth) {
            return text;
        }

        final int textLength = gc.textExtent(text, DRAW_FLAGS).x;
        if (textLength <= width) {
            return text;
        }

        int i = 1;
        int length = textLength;
        String modifiedText = text;
        while (length > width) {
            // Each pass removes one more character from the original text, not from the previous
            // result.
            modifiedText = text.substring(0, text.length() - i++);

            length = gc.textExtent(modifiedText, DRAW_FLAGS).x + suffixWidth;
        }
        return modifiedText + suffix;
    }

}
