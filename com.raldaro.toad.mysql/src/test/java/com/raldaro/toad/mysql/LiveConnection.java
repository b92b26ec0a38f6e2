package com.raldaro.toad.mysql;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.core.DbPlatformRegistry;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;

import java.util.UUID;
import java.util.function.Function;

/**
 * Runs inside the program's runtime: logs on
 * through a connector of the platform with the given id, runs one query and reads its first
 * value. Arguments: platform id, driver jar, custom JDBC URL or "", host, port, user, password,
 * query, and optionally a statement that is cancelled while it runs before the query. Answers
 * "SYSTEM:value" or "refused:message"; made with a reader, it answers what that reads from the
 * logged-on connector instead of the query's value.
 */
public class LiveConnection implements Function<String[], String> {

	private final Function<AbstractConnector, String> reader;

	public LiveConnection() {
		this(null);
	}

	public LiveConnection(Function<AbstractConnector, String> reader) {
		this.reader = reader;
	}

	@Override
	public String apply(String[] a) {
		// The steps before logon are outside the try. A bad platform id, driver jar or port throws
		// to the caller instead of answering "refused:".
		IDbPlatform platform = DbPlatformRegistry.getInstance().getDbPlatformById(a[0]);
		AbstractConnector connector = (AbstractConnector) platform.createConnector(UUID.randomUUID(), Origin.DEFAULT);
		connector.setDatabaseAdapter(((DbPlatformFamily) platform.getFamily()).createAdapter(a[1]));
		ConnectorProperties properties = connector.getProperties();
		properties.setHost(a[3]);
		properties.setPort(Integer.parseInt(a[4]));
		// An empty a[2] keeps the URL built from host and port.
		if (!a[2].isEmpty()) {
			properties.setUseCustomConnectionString(true);
			properties.setCustomJdbcConnectString(a[2]);
		}
		connector.setUserName(a[5]);
		connector.setPassword(a[6]);
		try {
			connector.logon(true);
			// The reader gets the logged-on connector; logoff runs even when it throws. The query
			// and the cancelled statement are skipped.
			if (reader != null) {
				try {
					return reader.apply(connector);
				} finally {
					connector.logoff();
				}
			}
			IExecutorPool pool = connector.getExecutorPool();
			// A ninth argument first runs and cancels that statement, so the query then shows
			// whether the session still works after a cancel.
			if (a.length > 8) {
				cancelled(pool, a[8]);
			}
			// After a cancelled statement the query runs where that statement ran, on the worksheet's executor.
			Executable query = new Executable(a[7]);
			try (IDataset dataset = a.length > 8 ? pool.fetchInUIE(query, ExecutorOperationPriority.STATEMENT_EXECUTION)
					: pool.fetch(query, ExecutorOperationPriority.STATEMENT_EXECUTION)) {
				// A fetch's failure is read from the query's result and rethrown, so it ends as
				// "refused:".
				if (query.getResult().hasExecutionException()) {
					throw query.getResult().getException();
				}
				dataset.next();
				// This names the platform the connector holds after logon, which may differ from
				// a[0].
				return connector.getPlatform().getDatabaseSystem() + ":" + dataset.getString(0);
			} finally {
				connector.logoff();
			}
		} catch (Exception e) {
			return "refused:" + new ReadableMessageThrowableDecorator(e).getMessage();
		}
	}

	/** Runs the statement as the worksheet does and, a second later, cancels it as its Cancel does, then closes it. */
	private static void cancelled(IExecutorPool pool, String sql) throws Exception {
		Executable running = new Executable(sql);
		// The cancel runs on its own thread while executeInUIE runs the statement. The one-second
		// sleep gives the statement time to start on the server.
		Thread cancel = new Thread(() -> {
			try {
				Thread.sleep(1000);
				running.getResult().getStatement().cancel();
			} catch (Exception e) {
				// Thrown on the cancel thread, this only reaches that thread's uncaught-exception
				// handler and does not fail apply.
				throw new IllegalStateException(e);
			}
		});
		cancel.start();
		pool.executeInUIE(running, null, ExecutorOperationPriority.STATEMENT_EXECUTION);
		// Waiting for the cancel thread first means close never runs while the cancel is still in
		// progress.
		cancel.join();
		running.close();
	}
}
