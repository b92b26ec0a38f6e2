/*
 * Refreshes the UI model after a single executed command: when its result is valid and a refresher
 * was supplied, the refresher receives a one-element list with that command and the connector.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;

import java.util.List;
import java.util.Optional;

public class RefreshModelExecutionListener extends SqlExecutionAdapter {

	private final IConnector connector;
	/**
	 * Empty when no refresher exists; every event is then a no-op.
	 */
	private final Optional<AbstractAfterSqlExecutionRefresher> refresher;

	public RefreshModelExecutionListener(final IConnector connector, final Optional<AbstractAfterSqlExecutionRefresher> refresher) {
		this.connector = connector;
		this.refresher = refresher;
	}

	@Override
	protected void afterExecute(final CommandExecutionEvent event) {
		final IExecutable command = event.getCommand();
		final IExecutionResult executionResult = command.getResult();
		if (executionResult.isValid()) {
			// An immutable one-element list, the same list form the batching listener passes.
			refresher.ifPresent(sqlRefresher -> sqlRefresher.refreshUiAfterDDL(List.of(command), connector));
		}
	}
}
