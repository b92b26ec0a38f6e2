/*
 * Extends the shared executor pool with a PostgreSQL step that runs a library query on a
 * caller-chosen executor. The query is formatted with the given database names.
 */
package com.raldaro.toad.postgre.sql.executor.pool;

import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.executor.AbstractSqlExecutorPool;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;

import java.util.List;
import java.util.stream.Collectors;

public class PgSqlExecutorPool extends AbstractSqlExecutorPool {

	public PgSqlExecutorPool(PgConnector connector) {
		super(connector);
	}

	public void setActiveContainersSelectedByUsersInExecutor(List<String> databases, IExecutor executor) throws CommandExecutionException {
		// Each name passes through makeScriptName, and the results are joined with commas into a
		// single argument for the query's format placeholder.
		Executable executable = new Executable(String.format(PgQueryLibrary.getInstance().getQuery("SEARCH_QID"), databases.stream().map(PgTextHelper.getInstance()::makeScriptName).collect(Collectors.joining(","))));
		try {
			executor.execute(executable);
		} finally {
			// Closing in finally releases the executable even when execute throws
			// CommandExecutionException.
			executable.close();
		}
	}

}
