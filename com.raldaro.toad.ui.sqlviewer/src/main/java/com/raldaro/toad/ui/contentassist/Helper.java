package com.raldaro.toad.ui.contentassist;

import org.eclipse.swt.widgets.Widget;

/**
 * Contains a method to determine if a widget at the time of retrieval is in a state were it can be used.
 * 
 */
class Helper {

    /**
     * Returns false for null or disposed widgets, so callers can skip SWT calls that would fail on
     * a disposed widget.
     */
    public static boolean okToUse(final Widget widget) {
        return ((widget != null) && !widget.isDisposed());
    }
}
