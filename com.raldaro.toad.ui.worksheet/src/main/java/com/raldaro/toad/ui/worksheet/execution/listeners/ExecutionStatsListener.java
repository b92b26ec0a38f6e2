/*
 * Accumulates per-batch statistics as commands finish: each afterExecute adds the command's
 * reported time and bumps the completed count, while the expected total is fixed at construction.
 * Message builders and other listeners compare completed count to total to detect the last
 * statement, and a cancelled flag set from outside lets them finish early.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;

/**
 * Gathers information about performed execution(s).
 */
public class ExecutionStatsListener extends SqlExecutionAdapter {

	private int numberOfStatements = 0;
	private long executionTime = 0L;
	/**
	 * Volatile, so a set from any thread is visible to later reads.
	 */
	private volatile boolean cancelledFlag;

	private final int totalStatementsCount;

	public ExecutionStatsListener(final int totalStatementsCount) {
		this.totalStatementsCount = totalStatementsCount;
	}

    // Accumulates the execution time and counts the statements executed
	@Override
	protected void afterExecute(final CommandExecutionEvent event) {
		final IExecutionResult result = event.getCommand().getResult();
		executionTime += result.getExecutionTime();
		++numberOfStatements;
	}

	public int getTotalStatementsCount() {
		return totalStatementsCount;
	}

	public int getNumberOfStatements() {
		return numberOfStatements;
	}

	public long getExecutionTime() {
		return executionTime;
	}

	public void setCancelled() {
		cancelledFlag = true;
	}

	public boolean isCancelled() {
		return cancelledFlag;
	}
}
