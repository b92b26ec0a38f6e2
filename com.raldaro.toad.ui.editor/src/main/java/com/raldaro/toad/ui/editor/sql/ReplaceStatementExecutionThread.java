/*
 * Used when a statement is replaced with new text: after the usual swap of statement results, the
 * new result's editing support is told to show its editing state.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;

public class ReplaceStatementExecutionThread extends ReExecutionThread {

    public ReplaceStatementExecutionThread(final IConnector connector, final IResultController resultController,
            final IExecutorPool executorPool, final IExecutable originalCommand, final SqlScript script,
            final IResult result, final IStatementResult originalStatementResult) {
        super(connector, resultController, executorPool, originalCommand, script, result, originalStatementResult);
    }

    @Override
    protected void updateUI(final IStatementResult statementResult) {
        // The swap runs first, so the editing state is shown for a result already placed in the
        // result; both steps run in one UI-thread call.
        super.updateUI(statementResult);
        statementResult.getEditingSupport().showEditingState();
    }
}
