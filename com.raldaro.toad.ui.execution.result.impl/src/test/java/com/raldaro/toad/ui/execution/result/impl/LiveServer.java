package com.raldaro.toad.ui.execution.result.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.adapter.ValueComparator;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelAdapter;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel.EDataModelState;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.mysql.core.MySqlPlatform;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.util.UtilActivator;
import com.raldaro.toad.util.ResultSetUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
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
import java.util.stream.Stream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Assumptions;
import org.osgi.framework.Bundle;

/**
 * The MariaDB server (system properties mariadb.host, mariadb.port, mariadb.user,
 * mariadb.password; 127.0.0.1, 3306, root, root) and the little of the platform the result export
 * and grid need outside OSGi. Tests are skipped when the server cannot be reached.
 */
final class LiveServer {

	private LiveServer() {
	}

	static Connection mariaDb() {
		// The trailing slash names no database, so the queries must qualify their tables with a
		// schema.
		String url = "jdbc:mariadb://" + System.getProperty("mariadb.host", "127.0.0.1") + ":" + System.getProperty("mariadb.port", "3306") + "/";
		try {
			return DriverManager.getConnection(url, System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"));
		} catch (SQLException e) {
			// abort throws, so the test is reported as skipped, not failed; the return is never
			// reached.
			Assumptions.abort("No server at " + url + ": " + e.getMessage());
			return null;
		}
	}

	/** Runs the query as the product's SqlExecutor does: a plain statement holding its result set. */
	static IExecutionResult execute(Connection connection, String sql) throws SQLException {
		// The statement is left open, because closing it would close the result set the data model
		// reads afterwards.
		Statement statement = connection.createStatement();
		statement.execute(sql);
		ExecutionResult result = new ExecutionResult();
		result.setStatement(statement);
		result.setExecutedStatement(sql);
		// A statement with no result set (an update or DDL) is itself the result. The flag is true
		// only when a result set was found.
		Object resultObject = statement.getResultSet() == null ? statement : statement.getResultSet();
		result.set(resultObject, resultObject != statement);
		return result;
	}

	/** The query's result read into the data model as the worksheet does it, fully fetched. */
	static IDataModel fetchAll(IDataModel model) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The listener is added before fetchAll, so no event can be missed.
		model.addDataModelListener(new DataModelAdapter() {
			@Override
			public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) {
				// Intermediate fetches finish without the FULLY_FETCHED state and are ignored, so
				// the latch opens once.
				if (model.getState() == EDataModelState.FULLY_FETCHED) {
					done.countDown();
				}
			}

			@Override
			public void dataModelFetchFailed() {
				done.countDown();
			}
		});
		model.fetchAll();
		// Waits at most 30 seconds. A failed fetch also opens the latch, so returning does not
		// prove the model is fully fetched.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return model;
	}

	static IDataModel dataModel(IExecutionResult result, IConnector connector) throws CoreException {
		return new DataModelFactoryProvider().createFactory().createDataModel(EditingComponent.WORKSHEET, result, connector, () -> null);
	}

	/**
	 * A MySQL connector as MySqlConnector has it for a MariaDB server: the MySQL platform, the
	 * 5.6 type set, the MySQL text helper and query library; the rest as the empty connector.
	 */
	static IConnector mySqlConnector() throws ReflectiveOperationException {
		// The type helpers are package-private singletons reached only through MySqlConnector.
		Method typesInstance = Class.forName("com.raldaro.toad.mysql.core.MySqlDataTypeHelper56").getDeclaredMethod("getInstance");
		typesInstance.setAccessible(true);
		IDataTypeHelper types = (IDataTypeHelper) typesInstance.invoke(null);
		MySqlPlatform platform = new MySqlPlatform();
		IConnector empty = EmptyConnector.getInstance();
		// A one-element array lets the adapter's ValueComparator reach the connector proxy, which
		// is created after the adapter.
		IConnector[] self = new IConnector[1];
		// A new ValueComparator on each call. It takes self[0], which is set by the time any call
		// arrives.
		IDatabaseAdapter adapter = proxy(IDatabaseAdapter.class, (p, method, args) -> method.getName().equals("getValueComparator") ? new ValueComparator(self[0]) : null);
		self[0] = proxy(IConnector.class, (p, method, args) -> {
			switch (method.getName()) {
				case "getResultSetUtil":
					return new ResultSetUtil();
				case "getDatabaseAdapter":
					return adapter;
				case "getDataTypeHelper":
					return types;
				case "getTextHelper":
					return MySqlTextHelper.getInstance();
				case "getQueryLibrary":
					return MySqlQueryLibrary.getInstance();
				case "getPlatform":
					return platform;
				default:
					try {
						// All other methods go to the empty connector. The cause is rethrown so
						// callers see the original exception rather than a wrapped one.
						return method.invoke(empty, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
			}
		});
		return self[0];
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, InvocationHandler handler) {
		// Uses this class's loader, so the interface must be visible from it.
		return (T) Proxy.newProxyInstance(LiveServer.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Makes Platform.getExtensionRegistry() a registry holding the plugin.xml of every part on the
	 * class path, as the running program has them.
	 */
	static synchronized void startExtensionRegistry() throws Exception {
		// The registry is built once per JVM. The method is synchronized so parallel tests cannot
		// build two.
		if (RegistryFactory.getRegistry() != null) {
			return;
		}
		Object token = new Object();
		// The same token is passed to addContribution, which needs it to accept contributions.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		for (URL url : Collections.list(LiveServer.class.getClassLoader().getResources("plugin.xml"))) {
			// A jar holds its manifest beside plugin.xml; a part's target/classes has it two levels up.
			URL manifest = url.getProtocol().equals("jar") ? new URL(url, "META-INF/MANIFEST.MF") : new URL(url, "../../META-INF/MANIFEST.MF");
			String bundle;
			try (InputStream in = manifest.openStream()) {
				// The header may carry directives, so "a.b;singleton:=true" gives "a.b". A
				// manifest without the header makes getValue null and this call fail.
				bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
			}
			// Only the program's own parts contribute; other plugin.xml files on the class path
			// are skipped.
			if (bundle.startsWith("com.raldaro.toad")) {
				try (InputStream in = url.openStream()) {
					// Not persisted, so nothing is written to disk.
					registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, url.toString(), null, token);
				}
			}
		}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}

	/**
	 * Starts the activators of the UI parts whose bundles the program's images are read from
	 * (ImageRegistryWrapper), on a bundle holding the icons of the com.raldaro.toad.ui part.
	 */
	static synchronized void startImageBundles() throws Exception {
		if (UtilActivator.getDefault() != null) {
			return;
		}
		// The code source is a directory of classes or a jar, and a jar is walked as a zip file
		// system.
		Path jar = Path.of(ToadextUiPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<URL> icons = new ArrayList<>();
		try (Stream<Path> files = Files.walk((Files.isDirectory(jar) ? jar : FileSystems.newFileSystem(jar).getPath("/")).resolve("icons"))) {
			// Only .png files are served as icons.
			for (Path icon : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".png"))::iterator) {
				icons.add(icon.toUri().toURL());
			}
		}
		// Every findEntries call for "/icons" gets a fresh enumeration of all the icons, whatever
		// the pattern. Every other method answers null.
		Bundle bundle = proxy(Bundle.class, (p, method, args) -> method.getName().equals("findEntries") && "/icons".equals(args[0]) ? Collections.enumeration(icons) : null);
		// Plugin's private bundle field is set by reflection, since no OSGi framework starts these
		// plugins here.
		Field pluginBundle = Plugin.class.getDeclaredField("bundle");
		pluginBundle.setAccessible(true);
		pluginBundle.set(new ToadextUiPlugin(), bundle);
		UtilActivator util = new UtilActivator();
		pluginBundle.set(util, bundle);
		Field utilPlugin = UtilActivator.class.getDeclaredField("plugin");
		utilPlugin.setAccessible(true);
		// The static plugin field takes a null receiver.
		utilPlugin.set(null, util);
	}
}
