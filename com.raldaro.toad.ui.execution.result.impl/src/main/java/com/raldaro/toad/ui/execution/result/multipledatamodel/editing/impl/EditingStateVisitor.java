/*
 * Maps a concrete editing state to the EditingState enum by checking its class. Any state other
 * than EditableState or EditLockedState leaves the OTHER default. ErrorState is one example.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.ui.execution.result.editing.api.EditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;

public class EditingStateVisitor implements IEditingStateVisitor {
    private EditingState state;

    public EditingStateVisitor() {
        this.state = EditingState.OTHER;
    }

    /**
     * Only the last visited state counts. EditingSupport creates a new visitor for each query.
     */
    @Override
    public void visit(IEditingState editingState) {
        if (editingState instanceof EditableState) {
            state = EditingState.EDITABLE;
        } else if (editingState instanceof EditLockedState) {
            state = EditingState.LOCKED;
        }
    }

    public EditingState getState() {
        return state;
    }
}
