/*
 * Builds the summary shown after one command runs, from its execution result. When the result is
 * not a result set and the JDBC statement reports an update count of zero or more, the text gives
 * the rows affected. Otherwise it gives a generic processed message. Both carry the execution time
 * in milliseconds.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;

import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.osgi.util.NLS;

/**
 * Post execution summary for one statement: the rows it changed, if it changed any, and its time.
 */
class SingleStatementAfterExecuteMessage {

	private final IExecutable command;

	public SingleStatementAfterExecuteMessage(final IExecutable command) {
		this.command = command;
	}

	public String getMessage() throws SQLException {
		final IExecutionResult result = command.getResult();
		final long executionTime = result.getExecutionTime();
		final Statement statement = result.getStatement();
		if (!result.isResultSet() && statement != null) {
			final int updateCount = statement.getUpdateCount();
			// JDBC reports -1 when there is no update count, and that case falls through to the
			// generic message. Example: a count of 3 and a time of 12 give "3 rows affected. (12
			// msecs)".
			if (updateCount >= 0) {
				return NLS.bind("{0} rows affected. ({1} msecs)", updateCount, executionTime);
			}
		}
		return NLS.bind("Statement processed. ({0} msecs)", executionTime);
	}
}
