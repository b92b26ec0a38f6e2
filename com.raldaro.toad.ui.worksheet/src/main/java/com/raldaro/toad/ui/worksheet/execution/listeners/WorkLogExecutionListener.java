/*
 * Clears the work log of its source once a run ends: after a command with a valid result, if it
 * completed the batch or the run was cancelled, WorkLogService clears that source's log.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.WorkLogService;

public class WorkLogExecutionListener extends SqlExecutionAdapter {

	private final ILogSource logSource;
	private final ExecutionStatsListener executionStats;

	public WorkLogExecutionListener(final ILogSource logSource, final ExecutionStatsListener executionStats) {
		this.logSource = logSource;
		this.executionStats = executionStats;
	}

    @Override
    protected void afterExecute(CommandExecutionEvent event) {
        final IExecutable command = event.getCommand();
        final IExecutionResult executionResult = command.getResult();
        // E.g. total 3, count 3, valid result clears the log; count 2 without cancel, or an
        // invalid result, leaves it.
        if(executionResult.isValid() && (executionStats.getTotalStatementsCount() == executionStats.getNumberOfStatements() || executionStats.isCancelled())) {
            WorkLogService.getInstance().clearLog(logSource);
            
        }
    }
}
