package com.raldaro.toad.dbmodel.mysql;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.LocalDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Assumptions;

/**
 * A MariaDB (or MySQL) server for the loader tests, reached over JDBC. Host, port, user and
 * password come from the system properties mariadb.host, mariadb.port, mariadb.user and
 * mariadb.password, else from MARIADB_HOST, MARIADB_PORT, MARIADB_USER and MARIADB_PASSWORD, else
 * 127.0.0.1, 3306, root and root. Tests are skipped when the server cannot be reached.
 */
public final class LiveDatabase {

	private LiveDatabase() {
	}

	private static String setting(String name, String defaultValue) {
		// The system property wins; the environment variable is only its fallback. For example,
		// name "host" reads mariadb.host, then MARIADB_HOST.
		String value = System.getProperty("mariadb." + name, System.getenv("MARIADB_" + name.toUpperCase()));
		return value == null ? defaultValue : value;
	}

	public static String url() {
		return "jdbc:mariadb://" + setting("host", "127.0.0.1") + ":" + setting("port", "3306") + "/";
	}

	/**
	 * Connects as the configured administrator, or skips the calling test.
	 */
	public static Connection connect() {
		return connect(setting("user", "root"), setting("password", "root"));
	}

	public static Connection connect(String user, String password) {
		try {
			return DriverManager.getConnection(url(), user, password);
		} catch (SQLException e) {
			// abort throws, so the test is reported as skipped rather than failed, and the return
			// below is never reached.
			Assumptions.abort("No MariaDB server at " + url() + ": " + e.getMessage());
			return null;
		}
	}

	public static void execute(Connection connection, String... statements) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/**
	 * A connector whose executor pool runs the loaders' commands on the given connection, as the
	 * product's executor does: a plain statement without parameters, a prepared one with them.
	 * Names are quoted with backticks; everything else is the empty connector's.
	 */
	public static IConnector connector(Connection connection) {
		IConnector empty = EmptyConnector.getInstance();
		DefaultTextHelper textHelper = new DefaultTextHelper() {
			@Override
			public String makeQuoted(String name) {
				return "`" + name.replace("`", "``") + "`";
			}
		};
		// The connector proxy is created after the pool, so the pool's handler reaches it through
		// this one-element array. It is filled before any handler can run.
		IConnector[] self = new IConnector[1];
		IExecutorPool pool = (IExecutorPool) Proxy.newProxyInstance(LiveDatabase.class.getClassLoader(), new Class<?>[] { IExecutorPool.class },
				(proxy, method, args) -> {
					// Default methods run their own bodies, which may call back into fetchMetadata
					// on this proxy.
					if (method.isDefault()) {
						return InvocationHandler.invokeDefault(proxy, method, args);
					}
					// Only the three-argument fetchMetadata is served. Any other call fails
					// loudly, so a loader taking another path shows up as an error.
					if (method.getName().equals("fetchMetadata") && args.length == 3) {
						return fetch(connection, self[0], (IExecutable) args[0]);
					}
					throw new UnsupportedOperationException(method.getName());
				});
		self[0] = (IConnector) Proxy.newProxyInstance(LiveDatabase.class.getClassLoader(), new Class<?>[] { IConnector.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getExecutorPool":
							return pool;
						case "getTextHelper":
							return textHelper;
						default:
							// Anything else goes to the empty connector. Its exception is rethrown
							// unwrapped, so callers see it as if the empty connector had been
							// called directly.
							try {
								return method.invoke(empty, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
					}
				});
		return self[0];
	}

	private static MetadataDataset fetch(Connection connection, IConnector connector, IExecutable cmd) {
		Object[] parameters = cmd.getParameters();
		// A prepared statement takes its SQL when created; a plain statement takes it at
		// execution.
		try (Statement statement = parameters.length == 0 ? connection.createStatement() : connection.prepareStatement(cmd.getSource())) {
			ResultSet rs;
			if (parameters.length == 0) {
				rs = statement.executeQuery(cmd.getSource());
			} else {
				java.sql.PreparedStatement prepared = (java.sql.PreparedStatement) statement;
				for (int i = 0; i < parameters.length; i++) {
					// JDBC parameter indexes start at 1.
					prepared.setObject(i + 1, parameters[i]);
				}
				rs = prepared.executeQuery();
			}
			LocalDataset dataset = new LocalDataset(connector);
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// The label is used so that column aliases in the loader queries become the
				// dataset's column names.
				dataset.addColumn(md.getColumnLabel(i), md.getColumnType(i), null, true);
			}
			while (rs.next()) {
				Object[] row = new Object[md.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rs.getObject(i + 1);
				}
				dataset.append(row);
			}
			return new MetadataDataset(dataset);
		} catch (SQLException e) {
			// As in the executor, a failure is recorded on the command's result and an empty
			// dataset is returned; the loader sees it there, not as a thrown exception.
			cmd.getResult().setException(new CommandExecutionException(e, cmd));
			return MetadataDataset.EMPTY;
		}
	}
}
