package com.raldaro.toad.execution.result.modifier;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.adapter.ValueComparator;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.execution.AbstractExecutable;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.executor.SqlDataset;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelAdapter;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel.EDataModelState;
import com.raldaro.toad.execution.result.datamodel.impl.DataModelCell;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow.EModifierRowType;
import com.raldaro.toad.execution.result.modifier.api.ModifierRow;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderColumn;
import com.raldaro.toad.execution.result.modifier.impl.CommandExecutorProvider;
import com.raldaro.toad.execution.result.modifier.impl.CommandFactoryProvider;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifier;
import com.raldaro.toad.execution.result.modifier.impl.ModifierDataModelRow;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.execution.result.statementanalysis.impl.StatementAnalyzerResultFactory;
import com.raldaro.toad.execution.result.statementanalysis.select.EditableResultSetColumn;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.util.ResultSetUtil;
import com.raldaro.toad.util.structures.Tuples;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.Assumptions;

/**
 * The servers and the little of the platform the result modifier needs outside OSGi, as the
 * result part's tests have them. MariaDB: system properties mariadb.host, mariadb.port,
 * mariadb.user, mariadb.password (127.0.0.1, 3306, root, root); PostgreSQL: pg.host, pg.port,
 * pg.user, pg.password (127.0.0.1, 5432, postgres, postgres). Tests are skipped when a server
 * cannot be reached.
 */
public final class LiveModifier {

	private LiveModifier() {
	}

	public static Connection mariaDb() {
		// The URL ends in "/" with no database, so SQL must qualify table names with their
		// database.
		return connect("jdbc:mariadb://" + System.getProperty("mariadb.host", "127.0.0.1") + ":" + System.getProperty("mariadb.port", "3306") + "/",
				System.getProperty("mariadb.user", "root"), System.getProperty("mariadb.password", "root"));
	}

	public static Connection postgres() {
		return connect("jdbc:postgresql://" + System.getProperty("pg.host", "127.0.0.1") + ":" + System.getProperty("pg.port", "5432") + "/postgres",
				System.getProperty("pg.user", "postgres"), System.getProperty("pg.password", "postgres"));
	}

	private static Connection connect(String url, String user, String password) {
		try {
			return DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			// abort throws, which marks the test skipped instead of failed; the return below is
			// never reached.
			Assumptions.abort("No server at " + url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Runs the command as the product's SqlExecutor does with bind parameters: a prepared
	 * statement, and the result holds its result set (or the statement itself when there is none).
	 */
	public static IExecutionResult execute(Connection connection, IExecutable command) {
		ExecutionResult result = new ExecutionResult();
		result.setExecutedStatement(command.getSource());
		try {
			// The statement is not closed here: the result keeps it, and its result set is read
			// later.
			PreparedStatement statement = connection.prepareStatement(command.getSource());
			((AbstractExecutable) command).bindParameters(statement);
			statement.execute();
			result.setStatement(statement);
			// getResultSet is null after an update, so the statement itself is held instead. The
			// flag is true only when a result set is held.
			Object resultObject = statement.getResultSet() == null ? statement : statement.getResultSet();
			result.set(resultObject, resultObject != statement);
		} catch (SQLException e) {
			// SQL errors are not thrown; callers must check hasExecutionException.
			result.setException(new CommandExecutionException(e, command));
		}
		return result;
	}

	public static IExecutionResult execute(Connection connection, String sql) {
		return execute(connection, new Executable(sql));
	}

	/**
	 * The empty connector with the base result set reader and value comparator, the given query
	 * library, and an executor pool running every command on the one connection.
	 */
	public static IConnector connector(Connection connection, QueryLibrary queryLibrary) {
		IConnector empty = EmptyConnector.getInstance();
		// The one-slot array lets the lambdas below refer to the connector proxy before it exists.
		// It is filled before the connector is returned.
		IConnector[] self = new IConnector[1];
		// Every other adapter method returns null. A method with a primitive return type would
		// then throw NullPointerException.
		IDatabaseAdapter adapter = proxy(IDatabaseAdapter.class, (p, method, args) -> method.getName().equals("getValueComparator") ? new ValueComparator(self[0]) : null);
		IExecutorPool pool = proxy(IExecutorPool.class, (p, method, args) -> {
			switch (method.getName()) {
				// Runs synchronously on the caller's thread against the one connection.
				case "executeInUIE":
					return execute(connection, (IExecutable) args[0]);
				case "fetch":
				case "fetchInUIE":
					return dataset(self[0], execute(connection, (IExecutable) args[0]));
				case "getConnector":
					return self[0];
				default:
					// Throws on any unlisted call, so code using a method not modelled here fails
					// loudly.
					throw new UnsupportedOperationException(method.getName());
			}
		});
		self[0] = proxy(IConnector.class, (p, method, args) -> {
			switch (method.getName()) {
				case "getResultSetUtil":
					return new ResultSetUtil();
				case "getDatabaseAdapter":
					return adapter;
				case "getExecutorPool":
					return pool;
				case "getQueryLibrary":
					return queryLibrary;
				default:
					try {
						// Other methods go to the empty connector. Unwrapping lets callers see the
						// original exception, not the reflection wrapper.
						return method.invoke(empty, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
			}
		});
		return self[0];
	}

	private static IDataset dataset(IConnector connector, IExecutionResult result) throws Exception {
		if (result.hasExecutionException()) {
			// A failed execution makes the fetch fail, as it would against a real pool.
			throw result.getException();
		}
		SqlDataset dataset = new SqlDataset(connector, StandardCharsets.UTF_8, result.getStatement().getResultSet());
		// The dataset is fetched before it is returned to the caller.
		dataset.fetch(false, null);
		return dataset;
	}

	/** The query's result read into the data model as the worksheet does it, fully fetched. */
	public static IDataModel query(Connection connection, IConnector connector, String sql) throws Exception {
		IDataModel model = new DataModelFactoryProvider().createFactory().createDataModel(EditingComponent.WORKSHEET, execute(connection, sql), connector, () -> null);
		// The latch is released on a full fetch or on a failure. After a failure the model is
		// still returned, so callers must check its state.
		CountDownLatch done = new CountDownLatch(1);
		model.addDataModelListener(new DataModelAdapter() {
			@Override
			public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) {
				// Fetch batches that finish before the last one do not release the latch.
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
		// Fails the test if fetching takes longer than 30 seconds.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return model;
	}

	/**
	 * The analysis of a SELECT of the source's columns: each column editable, the ones at the
	 * given positions identifying the row.
	 */
	public static IStatementAnalyzerResult analysis(IQueryable source, List<ISqlColumn> columns, int... identifying) {
		List<IResultSetColumn> resultSetColumns = columns.stream()
				.map(column -> new EditableResultSetColumn(true, column, SelectItemType.TABLE_COLUMN, Collections.emptyList()))
				.collect(Collectors.toList());
		// The identifying values are positions in columns; one out of range throws. Example: with
		// columns (id, name), identifying 0 makes id the row key.
		List<IResultSetColumn> rowIdentification = IntStream.of(identifying).mapToObj(resultSetColumns::get).collect(Collectors.toList());
		return new StatementAnalyzerResultFactory(source, resultSetColumns, rowIdentification).createStatementAnalyzerResult();
	}

	/**
	 * The modifier the result editor builds (ModifierControllerFactory): the command executor and
	 * statement patterns found by platform in the extension registry, each column bound as "?" with
	 * its value as it is.
	 */
	public static DatabaseModifier modifier(String platformId, IStatementAnalyzerResult analysis, String fullTableName, IConnector connector, IDataModel model) {
		// Returns its first argument unchanged, so values are bound as they are.
		IDataTypeConvertor asIs = proxy(IDataTypeConvertor.class, (p, method, args) -> args[0]);
		Map<Integer, Tuples.Pair<BuilderColumn, IDataTypeConvertor>> columns = new HashMap<>();
		for (IResultSetColumn column : analysis.getResultSetColumns()) {
			// Keyed by the analysis's own column index, which may not be the position in the list.
			columns.put(analysis.getColumnIndex(column), new Tuples.Pair<>(new BuilderColumn(column.getColumnName(), "?"), asIs));
		}
		ICommandFactory factory = CommandFactoryProvider.getInstance().createFactory(platformId, fullTableName,
				new DataModelBuilderColumnMapper(new BuilderColumnsProvider(columns), analysis),
				analysis.getTableColumns().stream().map(IResultSetColumn::getColumnName).collect(Collectors.toList()));
		ICommandExecutor executor = CommandExecutorProvider.getInstance().createExecutor(platformId, analysis, () -> null, connector.getExecutorPool(), factory);
		return new DatabaseModifier(executor, model);
	}

	/** A staged edit of the model's row. */
	public static ModifierRow edit(IDataModel model, int row, int column, Object value) {
		ModifierRow modifierRow = new ModifierRow(EModifierRowType.UPDATE, model.getRow(row));
		modifierRow.modifyCellValue(model.getCell(row, column), value);
		return modifierRow;
	}

	/** A new row after the model's last one, with empty cells, as the result editor adds it. */
	public static ModifierRow newRow(IDataModel model) {
		// The row index equals the item count, so a model of 3 rows gets new row index 3.
		ModifierDataModelRow row = new ModifierDataModelRow(model.getItemCount());
		for (int column = 0; column < model.getHeaders().size(); column++) {
			// Each cell starts with a null value.
			row.addCell(new DataModelCell(null, model.getCellDetailsProvider(column), row));
		}
		return new ModifierRow(EModifierRowType.INSERT, row);
	}

	/** A source table (or parent of model columns) that answers its name and connector. */
	public static IQueryable table(String name, IConnector connector) {
		// Every method except getName and getConnector returns null.
		return proxy(IQueryable.class, (p, method, args) -> method.getName().equals("getName") ? name : method.getName().equals("getConnector") ? connector : null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(LiveModifier.class.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				// Object methods are answered here. Proxies compare by identity and hash by
				// identity, so they can serve as map keys, and toString gives the interface name.
				// Without this, the handlers would return null for hashCode.
				return method.getName().equals("equals") ? p == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(p) : type.getSimpleName();
			}
			return handler.invoke(p, method, args);
		});
	}

	/**
	 * Makes Platform.getExtensionRegistry() a registry holding the plugin.xml of every part on the
	 * class path (this one's included), as the running program has them.
	 */
	public static synchronized void startExtensionRegistry() throws Exception {
		// Runs once per JVM. Any registry already present is kept, whoever set it.
		if (RegistryFactory.getRegistry() != null) {
			return;
		}
		// The same token is passed when the registry is created and with each contribution, so the
		// registry accepts the contributions.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		for (URL url : Collections.list(LiveModifier.class.getClassLoader().getResources("plugin.xml"))) {
			// A jar holds its manifest beside plugin.xml; a part's target/classes has it two levels up.
			URL manifest = url.getProtocol().equals("jar") ? new URL(url, "META-INF/MANIFEST.MF") : new URL(url, "../../META-INF/MANIFEST.MF");
			String bundle;
			try (InputStream in = manifest.openStream()) {
				// Directives after ";" are cut off: "x;singleton:=true" gives "x". A manifest
				// without the attribute throws here.
				bundle = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
			}
			// Only the product's own bundles are contributed; plugin.xml files from other
			// libraries are skipped.
			if (bundle.startsWith("com.raldaro.toad")) {
				try (InputStream in = url.openStream()) {
					registry.addContribution(in, ContributorFactorySimple.createContributor(bundle), false, url.toString(), null, token);
				}
			}
		}
		// From here on, getRegistry returns this registry, so later calls return early.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}
}
