package com.raldaro.toad.dbmodel.postgre;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assumptions;

/**
 * A PostgreSQL server for the loader tests, reached over JDBC. Host, port, user and password come
 * from the system properties pg.host, pg.port, pg.user and pg.password, else from PGHOST, PGPORT,
 * PGUSER and PGPASSWORD, else 127.0.0.1, 5432, postgres and postgres. Tests are skipped when the
 * server cannot be reached.
 */
public final class LivePostgres {

	private LivePostgres() {
	}

	private static String setting(String name, String defaultValue) {
		// The system property wins over the environment variable; e.g. "password" reads
		// pg.password, then PGPASSWORD.
		String value = System.getProperty("pg." + name, System.getenv("PG" + name.toUpperCase()));
		return value == null ? defaultValue : value;
	}

	public static String url() {
		return "jdbc:postgresql://" + setting("host", "127.0.0.1") + ":" + setting("port", "5432") + "/postgres";
	}

	/**
	 * Connects to the postgres database as the configured user, or skips the calling test.
	 */
	public static Connection connect() {
		try {
			return DriverManager.getConnection(url(), setting("user", "postgres"), setting("password", "postgres"));
		} catch (SQLException e) {
			Assumptions.abort("No PostgreSQL server at " + url() + ": " + e.getMessage());
			// abort always throws; the return is there only because the method must return a
			// value.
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
	 * Names are quoted with double quotes; everything else is the empty connector's.
	 */
	public static IConnector connector(Connection connection) {
		IConnector empty = EmptyConnector.getInstance();
		DefaultTextHelper textHelper = new DefaultTextHelper() {
			@Override
			public String makeQuoted(String name) {
				return "\"" + name.replace("\"", "\"\"") + "\"";
			}
		};
		// A one-element array lets the pool's handler reach the connector, which is created after
		// the pool.
		IConnector[] self = new IConnector[1];
		IExecutorPool pool = (IExecutorPool) Proxy.newProxyInstance(LivePostgres.class.getClassLoader(), new Class<?>[] { IExecutorPool.class },
				(proxy, method, args) -> {
					if (method.isDefault()) {
						return InvocationHandler.invokeDefault(proxy, method, args);
					}
					// A list of commands is run one by one; the LinkedHashMap keeps their order in
					// the result.
					if (method.getName().equals("fetchMetadata") && args[0] instanceof List) {
						Map<IExecutable, MetadataDataset> results = new LinkedHashMap<>();
						for (Object cmd : (List<?>) args[0]) {
							results.put((IExecutable) cmd, fetch(connection, self[0], (IExecutable) cmd));
						}
						return results;
					}
					if (method.getName().equals("fetchMetadata")) {
						return fetch(connection, self[0], (IExecutable) args[0]);
					}
					// Any other pool method fails at once, so a loader that needs one shows up
					// clearly.
					throw new UnsupportedOperationException(method.getName());
				});
		self[0] = (IConnector) Proxy.newProxyInstance(LivePostgres.class.getClassLoader(), new Class<?>[] { IConnector.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getExecutorPool":
							return pool;
						case "getTextHelper":
							return textHelper;
						default:
							// Reflection wraps what the empty connector throws, and the cause is
							// rethrown so that callers see the original exception.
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
		try (PreparedStatement statement = connection.prepareStatement(cmd.getSource())) {
			for (int i = 0; i < parameters.length; i++) {
				statement.setObject(i + 1, parameters[i]);
			}
			// execute returns false when the statement yields no result set, such as an update.
			if (!statement.execute()) {
				return MetadataDataset.EMPTY;
			}
			ResultSet rs = statement.getResultSet();
			LocalDataset dataset = new LocalDataset(connector);
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Column labels are used, so the SQL aliases such as owner and comment become the
				// column names.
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
			// A failing query is recorded on the command's result, and the loader gets an empty
			// dataset instead of an exception.
			cmd.getResult().setException(new CommandExecutionException(e, cmd));
			return MetadataDataset.EMPTY;
		}
	}
}
