package com.raldaro.toad.ui;

/**
 * Enables to provide default focus setter to the main UI object.
 * Could be useful in case of multi-stack parts (view or editor), to select which stack
 * will get the focus by default after part opening.
 * 
 *
 */
public interface IDefaultFocusSupport {
    /**
     * Called after the part opens to move focus to its default stack.
     */
    public void ensureDefaultFocus();
}
