package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.adapter.ValueComparator;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.util.ResultSetUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Assumptions;

/**
 * The servers and the little of the platform the result model needs outside OSGi. MariaDB:
 * system properties mariadb.host, mariadb.port, mariadb.user, mariadb.password (127.0.0.1, 3306,
 * root, root); PostgreSQL: pg.host, pg.port, pg.user, pg.password (127.0.0.1, 5432, postgres,
 * postgres). Tests are skipped when a server cannot be reached.
 */
final class LiveResults {

	private LiveResults() {
	}

	static Connection mariaDb() {
		// No database in the URL; tests create and select their own.
		return connect("jdbc:mariadb://" + System.getProperty("mariadb.host", "127.0.0.1") + ":" + System.getProperty("mariadb.port", "3306") + "/",
				System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"));
	}

	static Connection postgres() {
		// PostgreSQL needs a database to connect to, so the default one is used.
		return connect("jdbc:postgresql://" + System.getProperty("pg.host", "127.0.0.1") + ":" + System.getProperty("pg.port", "5432") + "/postgres",
				System.getProperty("pg.user", "postgres"), System.getProperty("pg.password", "postgres"));
	}

	private static Connection connect(String url, String user, String password) {
		try {
			return DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			// abort throws, so the test is reported as skipped rather than failed; the return only
			// satisfies the compiler.
			Assumptions.abort("No server at " + url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Runs the query as the product's SqlExecutor does: a plain statement, and the execution
	 * result holds its result set (or the statement itself when there is none).
	 */
	static IExecutionResult execute(Connection connection, String sql) throws SQLException {
		Statement statement = connection.createStatement();
		statement.execute(sql);
		ExecutionResult result = new ExecutionResult();
		result.setStatement(statement);
		result.setExecutedStatement(sql);
		// Statements without rows (SET, CREATE) have no result set; the flag is true only when a
		// result set is stored.
		Object resultObject = statement.getResultSet() == null ? statement : statement.getResultSet();
		result.set(resultObject, resultObject != statement);
		return result;
	}

	/**
	 * The empty connector with the base result set reader and the base value comparator, which
	 * the database systems' connectors refine.
	 */
	static IConnector connector() {
		IConnector empty = EmptyConnector.getInstance();
		// The one-element array lets the adapter's handler reach the connector proxy created after
		// it.
		IConnector[] self = new IConnector[1];
		IDatabaseAdapter adapter = (IDatabaseAdapter) Proxy.newProxyInstance(LiveResults.class.getClassLoader(), new Class<?>[] { IDatabaseAdapter.class },
				(proxy, method, args) -> method.getName().equals("getValueComparator") ? new ValueComparator(self[0]) : null);
		self[0] = (IConnector) Proxy.newProxyInstance(LiveResults.class.getClassLoader(), new Class<?>[] { IConnector.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getResultSetUtil":
							return new ResultSetUtil();
						case "getDatabaseAdapter":
							return adapter;
						default:
							try {
								// Delegated to the empty connector; the cause is rethrown so
								// callers see the original exception, not the reflection wrapper.
								return method.invoke(empty, args);
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
					}
				});
		return self[0];
	}

	/**
	 * Makes Platform.getExtensionRegistry() a registry holding the plugin.xml of every part on the
	 * class path (this one's included), as the running program has them.
	 */
	static synchronized void startExtensionRegistry() throws Exception {
		// The registry is process-wide and kept once set; synchronized so concurrent test classes
		// build it once.
		if (RegistryFactory.getRegistry() != null) {
			return;
		}
		// The same token must be passed to every addContribution call.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		for (URL url : Collections.list(LiveResults.class.getClassLoader().getResources("plugin.xml"))) {
			// A jar holds its manifest beside plugin.xml; a part's target/classes has it two levels up.
			URL manifest = url.getProtocol().equals("jar") ? new URL(url, "META-INF/MANIFEST.MF") : new URL(url, "../../META-INF/MANIFEST.MF");
			String bundle;
			try (InputStream in = manifest.openStream()) {
				// Bundle-SymbolicName may carry directives after ";", which the split drops.
				bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
			}
			// Only this program's own parts contribute; library plugin.xml files are skipped.
			if (bundle.startsWith("com.raldaro.toad")) {
				try (InputStream in = url.openStream()) {
					registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, url.toString(), null, token);
				}
			}
		}
		// Installed only after every contribution has been added.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}
}
