/*
 * Picks the summary text shown after execution: when the shared ExecutionStatsListener reports
 * more than one statement in the batch, the multi-statement summary is used, otherwise the
 * single-statement text built from the command itself.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.execution.IExecutable;

import java.sql.SQLException;

/**
 * {@link StatusMessageEvent} generator that displays summary data
 * after SQL execution.
 */
class AfterExecuteInfoPanelMessage {

	private final IExecutable command;
	private final ExecutionStatsListener executionStats;

	public AfterExecuteInfoPanelMessage(final IExecutable command, final ExecutionStatsListener executionStats) {
		this.command = command;
		this.executionStats = executionStats;
	}

	public String getMessage() throws SQLException {
		// Multiple statements are treated separately
		if (executionStats.getTotalStatementsCount() > 1) {
			return new MultipleStatementAfterExecuteMessage(executionStats).getMessage();
		}
		// A total of zero or one lands here.
		return new SingleStatementAfterExecuteMessage(command).getMessage();
	}
}
