package com.raldaro.toad.ui.worksheet.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.adapter.ValueComparator;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelAdapter;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel.EDataModelState;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver.EExecutionMode;
import com.raldaro.toad.ui.sql.viewer.LegacyStatementsExecutionResolverTest;
import com.raldaro.toad.util.ResultSetUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the statement under the caret of a two-statement script the way the worksheet's execution
 * job does: the resolver picks it, ParseInfoToCommandAdapter turns it into the command, the command
 * runs on the server (a plain JDBC statement, as the program's SqlExecutor runs it) and its result
 * set becomes the worksheet's data model, from the factory found through its extension.
 * MariaDB: mariadb.host/port/user/password (127.0.0.1, 3306, root, root); PostgreSQL:
 * pg.host/port/user/password (127.0.0.1, 5432, postgres, postgres). Skipped when a server cannot be
 * reached.
 */
class WorksheetExecutionLiveTest {

	/**
	 * The caret at offset 3 is inside FIRST, so the second statement must not reach the server.
	 */
	private static final String SCRIPT = LegacyStatementsExecutionResolverTest.FIRST + ";\nSELECT 'not executed';\n";

	@BeforeAll
	static void platform() throws Exception {
		LegacyStatementsExecutionResolverTest.loadParser();
		// A registry built here is used only when none exists yet, as when the tests run outside
		// OSGi.
		if (RegistryFactory.getRegistry() == null) {
			// The registry holds the plugin.xml of the program's parts on the class path, as the running program has them.
			Object token = new Object();
			IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
			for (URL url : Collections.list(WorksheetExecutionLiveTest.class.getClassLoader().getResources("plugin.xml"))) {
				// In a jar the manifest sits beside plugin.xml. In a directory the manifest is two
				// levels up, e.g. bundle/target/classes/plugin.xml gives
				// bundle/META-INF/MANIFEST.MF.
				URL manifest = url.getProtocol().equals("jar") ? new URL(url, "META-INF/MANIFEST.MF") : new URL(url, "../../META-INF/MANIFEST.MF");
				String bundle;
				try (InputStream in = manifest.openStream()) {
					// The header can carry directives such as ";singleton:=true". Only the name
					// before the first ';' is kept.
					bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
				}
				// Libraries on the class path that ship a plugin.xml are left out.
				if (!bundle.startsWith("com.raldaro.toad")) {
					continue;
				}
				try (InputStream in = url.openStream()) {
					registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, url.toString(), null, token);
				}
			}
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		}
	}

	@Test
	void runsTheStatementUnderTheCaretOnMariaDb() throws Exception {
		// No database in the URL, so the statement runs in the connection's default.
		String url = "jdbc:mariadb://" + System.getProperty("mariadb.host", "127.0.0.1") + ":" + System.getProperty("mariadb.port", "3306") + "/";
		try (Connection connection = connect(url, System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"))) {
			// 40 + 2 arrives as some integer type depending on the driver. run widens numbers to
			// long, so 42L matches either way.
			assertEquals(List.of(42L, "x;y"), run(Language.MYSQL, connection));
		}
	}

	@Test
	void runsTheStatementUnderTheCaretOnPostgreSql() throws Exception {
		String url = "jdbc:postgresql://" + System.getProperty("pg.host", "127.0.0.1") + ":" + System.getProperty("pg.port", "5432") + "/postgres";
		try (Connection connection = connect(url, System.getProperty("pg.user", "postgres"), System.getProperty("pg.password", "postgres"))) {
			assertEquals(List.of(42L, "x;y"), run(Language.POSTGRESQL, connection));
		}
	}

	/** The values of the single row that the statement under the caret gives. */
	private static List<Object> run(Language language, Connection connection) throws Exception {
		List<IParseInfo> statements = LegacyStatementsExecutionResolverTest.resolver(language, SCRIPT, 3, 0)
				.getStatementsToExecute(EExecutionMode.EXECUTE);
		// Exactly one statement: the one under the caret, not the whole script.
		assertEquals(1, statements.size());
		// The command's source is the statement without its ';', as the server is sent it.
		String sql = new ParseInfoToCommandAdapter().getCommand(statements.get(0)).getSource();

		Statement statement = connection.createStatement();
		statement.execute(sql);
		ExecutionResult result = new ExecutionResult();
		result.setStatement(statement);
		result.setExecutedStatement(sql);
		result.set(statement.getResultSet(), true);
		IDataModel model = new DataModelFactoryProvider().createFactory().createDataModel(EditingComponent.WORKSHEET, result, connector(), () -> null);
		assertEquals(List.of("answer", "text"), model.getHeaders());

		CountDownLatch fetched = new CountDownLatch(1);
		model.addDataModelListener(new DataModelAdapter() {
			@Override
			public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) {
				// The first batch is announced (PARTIALLY_FETCHED) before the end of the fetch.
				if (fullyFetched) {
					// Only the final notice of the fetch releases the wait.
					fetched.countDown();
				}
			}
		});
		model.fetchAll();
		// At most 30 s for the fetch before the test fails.
		assertTrue(fetched.await(30, TimeUnit.SECONDS));
		assertEquals(EDataModelState.FULLY_FETCHED, model.getState());
		assertEquals(1, model.getItemCount());
		List<Object> values = new ArrayList<>();
		model.getRow(0).getCells().forEach(cell -> values.add(cell.getValue() instanceof Number ? ((Number) cell.getValue()).longValue() : cell.getValue()));
		return values;
	}

	private static Connection connect(String url, String user, String password) {
		try {
			return DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			// abort throws, so the test is reported as skipped and the return is never reached.
			Assumptions.abort("No server at " + url + ": " + e.getMessage());
			return null;
		}
	}

	/** The empty connector with the base result set reader and value comparator, as the data model reads rows. */
	private static IConnector connector() {
		IConnector empty = EmptyConnector.getInstance();
		// A one-element array lets the adapter's handler refer to the connector proxy, which is
		// created after it.
		IConnector[] self = new IConnector[1];
		IDatabaseAdapter adapter = (IDatabaseAdapter) Proxy.newProxyInstance(IDatabaseAdapter.class.getClassLoader(),
				new Class<?>[] { IDatabaseAdapter.class }, (proxy, method, args) -> method.getName().equals("getValueComparator") ? new ValueComparator(self[0]) : null);
		self[0] = (IConnector) Proxy.newProxyInstance(IConnector.class.getClassLoader(), new Class<?>[] { IConnector.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getResultSetUtil":
				return new ResultSetUtil();
			case "getDatabaseAdapter":
				return adapter;
			default:
				try {
					// Every other call goes to the empty connector.
					return method.invoke(empty, args);
				} catch (InvocationTargetException e) {
					// Rethrows the connector's own exception instead of the reflective wrapper.
					throw e.getCause();
				}
			}
		});
		return self[0];
	}
}
