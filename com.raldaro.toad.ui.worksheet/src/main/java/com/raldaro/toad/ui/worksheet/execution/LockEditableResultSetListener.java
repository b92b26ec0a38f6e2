/*
 * Turns off editing on a worksheet statement result as soon as the result editor reports it is
 * editable, then stops listening.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.editing.api.EditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;

public class LockEditableResultSetListener implements IEditingSupportStateListener {
    private final IStatementResult statementResult;
    private final IE4ResultEditorPart resultEditorPart;

    public LockEditableResultSetListener(IStatementResult statementResult, IE4ResultEditorPart resultEditorPart) {
        this.statementResult = statementResult;
        this.resultEditorPart = resultEditorPart;
    }

    /**
     * The decision is based on the editor part's current state, not on newState; the listener
     * removes itself after the first change seen while editable, so it disables editing only once.
     */
    @Override
    public void editingSupportStateChanged(IEditingState newState) {
        EditingState editingState = resultEditorPart.getEditStateInfoProvider().getEditingState();
        if (EditingState.EDITABLE.equals(editingState)) {
            newState.disableEditing();
            statementResult.removeEditingSupportStateListener(this);
        }
    }
}
