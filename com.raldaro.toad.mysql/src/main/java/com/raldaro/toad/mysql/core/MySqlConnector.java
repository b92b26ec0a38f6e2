/*
 * MySQL connector that adds server-specific state to the generic SQL connector. After connecting
 * it loads the server time zone and checks it against the serverTimezone connection property, then
 * caches identifier case sensitivity and reloads the storage engine list. The server collation and
 * case sensitivity are fetched lazily on first request and kept in fields. The data type helper is
 * chosen from the platform and server version. The executor pool, result set utility and aggregate
 * function resolver are the MySQL ones.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.AbstractSqlConnector;
import com.raldaro.toad.core.ConnectorPreference;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.functions.AggregateFunctionResolver;
import com.raldaro.toad.mysql.MySqlPlugin;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.settings.MySqlIdentifierCaseSensitivity;
import com.raldaro.toad.mysql.model.MySqlCollation;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.mysql.model.functions.MySqlAggregateFunctionResolver;
import com.raldaro.toad.mysql.sql.executor.pool.MySqlExecutorPool;
import com.raldaro.toad.mysql.util.MySqlResultSetUtil;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.util.ResultSetUtil;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.Plugin;

public class MySqlConnector extends AbstractSqlConnector {

	/**
	 * Null until the first getIdentifierCaseSensitivity call, then cached.
	 */
	private MySqlIdentifierCaseSensitivity ics = null;
	/**
	 * Filled by loadStorageEngines; getSupportedEngines hands out this same list.
	 */
	private final List<MySqlEngineType> supportedEngines = new ArrayList<>();
	private MySqlCollation serverCollation;
	private String serverTimeZone;

	public MySqlConnector(IDbPlatform platform, UUID id, final Origin state, final PerformanceProperties performanceProperties) {
		super(platform, id, state, performanceProperties);
	}

	public MySqlConnector(MySqlPlatformFamily platformFamily, UUID id, final Origin state, PerformanceProperties performanceProperties) {
		super(platformFamily, id, state, performanceProperties);
	}

	@Override
	public AbstractConnector createConnector() {
		// The new connector takes the bound platform's family if a platform is set, otherwise this
		// connector's family. It gets a null id and fresh MySQL performance properties.
		return new MySqlConnector((MySqlPlatformFamily) (platform != null ? platform.getFamily() : platformFamily), null, Origin.DEFAULT,
				DatabaseSystemCoreFactories.getFactory(DatabaseSystem.MYSQL).createPerformanceProperties());
	}

	@Override
	public AbstractMySqlDataTypeHelper getDataTypeHelper() {
		// MariaDB gets the 5.6 helper whatever its version number.
		if (getPlatform().getDatabaseSystem() == DatabaseSystem.MARIADB) {
			return MySqlDataTypeHelper56.getInstance();
		}

		// Versions match exactly. 5.6 and 5.7 get their own helpers, and 8.0 or anything higher
		// gets the 8.0 helper. Every other value, for example 5.5 or 5.8, falls to the 5.5 helper.
		if (Double.valueOf(getVersion().doubleVersion).compareTo(Double.valueOf(5.6)) == 0) {
			return MySqlDataTypeHelper56.getInstance();
		} else if (Double.valueOf(getVersion().doubleVersion).compareTo(Double.valueOf(5.7)) == 0) {
			return MySqlDataTypeHelper57.getInstance();
		} else if (Double.valueOf(getVersion().doubleVersion).compareTo(Double.valueOf(8.0)) >= 0) {
			return MySqlDataTypeHelper80.getInstance();
		}

		return MySqlDataTypeHelper55.getInstance();
	}

	@Override
	public ResultSetUtil getResultSetUtil() {
		return MySqlResultSetUtil.getInstance();
	}

	@Override
	public IDboCollection<? extends IDboContainer> getVisibleContainers(boolean showSystem) {
		// All containers count as visible here, so the call goes straight to getContainers.
		return getContainers(showSystem);
	}

	@Override
	protected void configureAfterConnect() {
		// The time zone is loaded before the check compares it with the connection property. Case
		// sensitivity is cached and the engines are reloaded afterwards, through the now-open
		// executor pool.
		String paramTz = getProperty("serverTimezone");

		serverTimeZone = (new MySqlSystemTimezoneLoader(getExecutorPool())).getTimezone();

		MySqlTimezoneCheck timezoneCheck = new MySqlTimezoneCheck(paramTz, serverTimeZone, getName());
		timezoneCheck.compareTimezones();

		getIdentifierCaseSensitivity();
		loadStorageEngines();
	}

	@Override
	public Plugin getPlugin() {
		return MySqlPlugin.getDefault();
	}

	/**
	 * Returns the platform default charset while not logged on, otherwise the
	 * database charset, defaulting to UTF-8
	 *
	 * @return charset used by database
	 */
	@Override
	public Charset getDatabaseCharset() {
		if (!isLoggedOn()) {
			return Charset.defaultCharset();
		}

		if (charset == null) {
			charset = StandardCharsets.UTF_8;
		}
		return charset;
	}

	@SneakyThrows
	public MySqlCollation getServerCollation() {
		// Loaded only once. If the query fails, the warning is logged and the collation is still
		// built from empty strings and cached, so the query is not tried again.
		if (serverCollation == null) {
			String collationServer = "";
			String charsetServer = "";

			try (IDataset dataset = getExecutorPool()
					.fetch(new Executable(MySqlQueryLibrary.query("MYSQL_SERVER_CHARSET_SETTINGS")),
							ExecutorOperationPriority.STATEMENT_EXECUTION)) {
				// Rows are name/value pairs; only collation_server and character_set_server are
				// kept, and other rows are ignored.
				while (dataset != null && dataset.next()) {
					switch (dataset.getString(0)) {
						case "collation_server":
							collationServer = dataset.getString(1);
							break;

						case "character_set_server":
							charsetServer = dataset.getString(1);
							break;
					}
				}
			} catch (Exception e) {
				Logger.getLogger(getClass()).warn(e);
			}

			serverCollation = new MySqlCollation(null, null, collationServer);
			serverCollation.setCharset(charsetServer);
		}

		return serverCollation;
	}

	public String getServerCharsetName() {
		return getServerCollation().getCharset();
	}

	/**
	 * Create executor pool
	 *
	 * @return executor pool
	 */
	@Override
	protected IExecutorPool createExecutorPool() {
		return new MySqlExecutorPool(this);
	}

	public MySqlIdentifierCaseSensitivity getIdentifierCaseSensitivity() {
		if (ics == null) {
			ics = MySqlCaseSensitivityLoader.load(this);
		}

		return ics;
	}

	public List<String> getDatabaseCharsetNames() {
		List<String> result = new ArrayList<>();

		for (MySqlCollation collation : getCollations()) {
			// Keeps first-seen order and drops duplicate charsets that come from several
			// collations; collations for no single charset (MariaDB's uca1400_*) name none ("").
			if (!Str.isEmpty(collation.getCharset()) && !result.contains(collation.getCharset())) {
				result.add(collation.getCharset());
			}
		}

		return result;
	}

	public IDboCollection<MySqlCollation> getCollations() {
		// The collection is asked to load on every call, including from getCollation and
		// getDatabaseCharsetNames.
		@SuppressWarnings("unchecked")
		IDboCollection<MySqlCollation> collection = getModel().getCollection(ModelType.COLLATION);
		collection.load(LoadType.LOAD);

		return collection;
	}

	public MySqlCollation getCollation(String name) {
		for (MySqlCollation collation : getCollations()) {
			// Names are matched ignoring case; null is returned when none matches.
			if (collation.getName().equalsIgnoreCase(name)) {
				return collation;
			}
		}

		return null;
	}

	@SneakyThrows
	private void loadStorageEngines() {
		// The list is cleared first, so calling this again after a reconnect does not add the same
		// engines twice.
		supportedEngines.clear();

		try (IDataset dataset = getExecutorPool().fetch(new Executable(MySqlQueryLibrary.query("MYSQL_ENGINE_LIST")),
				ExecutorOperationPriority.STATEMENT_EXECUTION)) {
			// Each row from the ENGINE column becomes an engine type. A row whose SUPPORT column
			// reads DEFAULT, in any case, is flagged as the default.
			while (dataset.next()) {
				MySqlEngineType engine = MySqlEngineType.value(dataset.getString("ENGINE"));
				engine.setIsDefault("DEFAULT".equalsIgnoreCase(dataset.getString("SUPPORT")));
				supportedEngines.add(engine);
			}
		}
	}

	public List<MySqlEngineType> getSupportedEngines() {
		return supportedEngines;
	}

	public MySqlEngineType getDefaultStorageEngine() {
		// Returns the first engine flagged as default, or UNKNOWN if the engines are not loaded or
		// none is flagged.
		for (MySqlEngineType engineType : getSupportedEngines()) {
			if (engineType.isDefault()) {
				return engineType;
			}
		}

		return MySqlEngineType.UNKNOWN;
	}

	@Override
	public boolean isPreferenceActive(ConnectorPreference preference) {
		// Built-in function content assist is always on for this connector; every other preference
		// is left to the superclass.
		if (ConnectorPreference.CONTENT_ASSIST_BUILT_IN_FUNCTIONS == preference) {
			return true;
		}

		return super.isPreferenceActive(preference);
	}

	@Override
	public AggregateFunctionResolver getFunctionResolver() {
		return new MySqlAggregateFunctionResolver();
	}

	/**
	 * Package-private; null until configureAfterConnect has run.
	 */
	String getServerTimeZone() {
		return serverTimeZone;
	}

}
