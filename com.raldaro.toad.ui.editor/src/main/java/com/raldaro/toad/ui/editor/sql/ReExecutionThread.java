/*
 * Re-executes a statement through the base thread and, once the new statement result exists, swaps
 * it in for the original one within the same result.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;

public class ReExecutionThread extends AbstractReExecuteThread {

    public ReExecutionThread(final IConnector connector, final IResultController resultController,
            final IExecutorPool executorPool, final IExecutable originalCommand, final SqlScript script,
            final IResult result, final IStatementResult originalStatementResult) {
        super(connector, resultController, executorPool, originalCommand, script, result, originalStatementResult);
    }

    @Override
    protected void updateUI(final IStatementResult statementResult) {
        // Runs on the UI thread via processResult; the original statement result given at
        // construction is the one replaced by the new result.
        getResult().replaceStatementResult(getOriginalStatementResult(), statementResult);
    }
}
