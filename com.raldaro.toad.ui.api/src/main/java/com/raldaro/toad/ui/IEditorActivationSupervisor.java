package com.raldaro.toad.ui;

/**
 * Interface for control of executing editor-related actions or enabling editor.
 * For example, could be configured not to enable editors if there is some modal
 * dialogs, which should always be above all the parts in focus.
 * 
 */
@FunctionalInterface
public interface IEditorActivationSupervisor {
    /** Implementation, which enabling edition. */
    public static final IEditorActivationSupervisor EMPTY_IMPLEMENTATION = () -> true;

    /** Access point for client code - returns info, if can open the editor for some action. */
    public boolean canOpenEditor();
}
