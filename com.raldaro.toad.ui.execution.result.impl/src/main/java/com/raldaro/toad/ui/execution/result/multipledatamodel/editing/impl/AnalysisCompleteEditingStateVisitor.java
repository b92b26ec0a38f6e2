/*
 * Tracks whether any editing state passed to visit is neither an InProgressState nor a
 * NoAnalysisState; once such a state is seen the flag stays true for the life of the visitor.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingStateVisitor;

public class AnalysisCompleteEditingStateVisitor implements IEditingStateVisitor {
    private boolean complete = false;

    @Override
    public void visit(IEditingState editingState) {
        if (!(editingState instanceof InProgressState) && !(editingState instanceof NoAnalysisState)) {
            complete = true;
        }
    }

    public boolean isAnalysisComplete() {
        return complete;
    }
}
