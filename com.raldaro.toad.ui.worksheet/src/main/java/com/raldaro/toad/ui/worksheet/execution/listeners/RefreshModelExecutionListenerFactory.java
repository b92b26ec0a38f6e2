/*
 * Chooses the model-refresh listener by statement count: more than one yields the batching
 * listener, which shares the injected ExecutionStatsListener to know when the batch ends; zero or
 * one yields the per-command listener.
 */
package com.raldaro.toad.ui.worksheet.execution.listeners;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;

import java.util.Optional;

import javax.inject.Inject;

public class RefreshModelExecutionListenerFactory {

	private final int statementCount;
	private final IConnector connector;
	private final Optional<AbstractAfterSqlExecutionRefresher> refresher;
	/**
	 * Injected after construction, so create must run only after injection, or the batch listener
	 * gets null.
	 */
	@Inject
	private ExecutionStatsListener executionStatsListener;

	public RefreshModelExecutionListenerFactory(final int statementCount, final IConnector connector, final AbstractAfterSqlExecutionRefresher refresher) {
		this.statementCount = statementCount;
		this.connector = connector;
		this.refresher = Optional.ofNullable(refresher);
	}

	public SqlExecutionAdapter create() {
		if(statementCount > 1) {
			return new MultipleStatementRefreshModelExecutionListener(connector, refresher, executionStatsListener);
		} else {
			return new RefreshModelExecutionListener(connector, refresher);
		}
	}
}
