package com.raldaro.toad.mysql.sql.executor.pool;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.executor.AbstractSqlExecutorPool;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.mysql.core.MySqlConnector;

import java.util.List;

public class MySqlExecutorPool extends AbstractSqlExecutorPool {

	public MySqlExecutorPool(MySqlConnector connector) {
		super(connector);
	}

	/**
	 * A MySQL session has one current database, so the first of the names becomes the executor's
	 * catalog; an empty list leaves it as it is.
	 */
	@Override
	public void setActiveContainersSelectedByUsersInExecutor(List<String> names, IExecutor executor) throws ExecutionException {
		// The check keeps get(0) from throwing on an empty list. Names past the first are ignored.
		if (!names.isEmpty()) {
			executor.setCatalog(names.get(0));
		}
	}
}
