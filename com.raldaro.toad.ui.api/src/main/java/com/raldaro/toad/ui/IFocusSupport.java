package com.raldaro.toad.ui;

import org.eclipse.swt.events.FocusListener;

/**
 * Lets a holder move focus to its part and be told of focus changes.
 */
public interface IFocusSupport {
    /** Sets focus to the part holding this instance. */
    public void setFocus();

    /** Registers focus listener to this instance. */
    public void addFocusListener(FocusListener listener);
}
