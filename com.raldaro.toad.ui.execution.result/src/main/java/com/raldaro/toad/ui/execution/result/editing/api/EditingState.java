package com.raldaro.toad.ui.execution.result.editing.api;

/**
 * Enumeration of possible editing state values.
 *
 */
public enum EditingState {

    // A general state that is returned from ViewerEditingSupports where non of the other states suits
    OTHER,

    // Viewer is in editable state and can switch to locked state.
    EDITABLE,

    // Viewer is in locked state ant can switch to the editable state.
    LOCKED,

}
