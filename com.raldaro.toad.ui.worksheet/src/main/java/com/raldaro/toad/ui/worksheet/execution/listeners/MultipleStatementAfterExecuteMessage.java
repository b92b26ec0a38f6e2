/*
 * Formats the summary after a multi-statement batch from ExecutionStatsListener counters.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import org.eclipse.osgi.util.NLS;

/**
 * Post execution summary for a set of statements.
 */
class MultipleStatementAfterExecuteMessage {

	private final ExecutionStatsListener executionStats;

	public MultipleStatementAfterExecuteMessage(final ExecutionStatsListener executionStats) {
		this.executionStats = executionStats;
	}

	public String getMessage() {
		final Integer numberOfStatements = executionStats.getNumberOfStatements();
		final Long executionTime = executionStats.getExecutionTime();

		// With the completed count equal to the total, e.g. 5 of 5 in 120 ms, this gives "5
		// statements processed. (120 msecs)"; a stop at 3 of 5 gives "Statement 3 of 5." instead.
		if (isLastCommand()) {
			return NLS.bind("{0} statements processed. ({1} msecs)", numberOfStatements, executionTime);
		}
		// Three arguments go in an array because NLS.bind overloads take at most two single
		// objects.
		return NLS.bind("Statement {0} of {1}. ({2} msecs)", new Object[] { numberOfStatements,
				executionStats.getTotalStatementsCount(), executionTime });
	}

	private boolean isLastCommand() {
		if (executionStats.getNumberOfStatements() == executionStats.getTotalStatementsCount()) {
			return true;
		}
		return false;
	}
}
