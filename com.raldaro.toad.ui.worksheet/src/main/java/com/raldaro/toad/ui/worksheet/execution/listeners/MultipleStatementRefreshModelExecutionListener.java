/*
 * Collects each command whose result is valid during a multi-statement run and hands the whole
 * list to the optional refresher, either when the completed count reaches the total or when an
 * execution exception is reported.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Allows for model refreshes when multiple commands were executed.
 * In that case, the refresher is given all successfully executed statements.
 */
public class MultipleStatementRefreshModelExecutionListener extends SqlExecutionAdapter {

	private final IConnector connector;
	private final Optional<AbstractAfterSqlExecutionRefresher> refresher;
	private final ExecutionStatsListener executionStatsListener;
	/**
	 * Never cleared here, so reusing an instance would pass earlier commands again.
	 */
	private final List<IExecutable> commands = new ArrayList<>();

	public MultipleStatementRefreshModelExecutionListener(final IConnector connector, final Optional<AbstractAfterSqlExecutionRefresher> refresher, final ExecutionStatsListener executionStatsListener) {
		this.connector = connector;
		this.refresher = refresher;
		this.executionStatsListener = executionStatsListener;
	}

	@Override
	protected void afterExecute(final CommandExecutionEvent event) {
		final IExecutable command = event.getCommand();
		final IExecutionResult executionResult = command.getResult();
		if (executionResult.isValid()) {
			commands.add(command);
		}
		// Needs the stats listener to have counted this command first; e.g. with total 3, the
		// refresh fires on the event where the count reads 3, and if the count lags it never
		// matches.
		if(executionStatsListener.getTotalStatementsCount() == executionStatsListener.getNumberOfStatements()) {
			refresher.ifPresent(sqlRefresher -> sqlRefresher.refreshUiAfterDDL(commands, connector));
		}
	}

	@Override
	protected void onExecutionException(final CommandExecutionEvent event){
		// An error refreshes with whatever valid commands were collected up to this point, without
		// waiting for the batch to end.
		refresher.ifPresent(sqlRefresher -> sqlRefresher.refreshUiAfterDDL(commands, connector));
	}
}
