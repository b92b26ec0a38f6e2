/*
 * Stands in for a connector wherever none is attached, through one shared instance whose methods
 * answer with fixed neutral values. Queries return empty collections, empty strings, false, shared
 * dummy helpers or null. Every setter, both logon methods and the background call return without
 * effect, so values read back never change. Callers can use it like any connector on read-only
 * paths, but must handle the members that return null, such as getDatabaseAdapter, getContainer
 * and findModel.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.core.connector.UnsupportedAutoCommitState;
import com.raldaro.toad.core.parser.DefaultTextHelper;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.db.DummyBackgroundRunner;
import com.raldaro.toad.core.threadpool.db.IDatabaseOperationRunner;
import com.raldaro.toad.execution.EmptyPerformanceProperties;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.DummyDataTypeHelper;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.functions.AggregateFunctionResolver;
import com.raldaro.toad.model.functions.DummyAggregateFunctionResolver;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.model.generators.DummySqlScriptGenerator;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.util.ResultSetUtil;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 *
 * An empty (but valid) connector, used where no real connection exists.
 *
 */
public class EmptyConnector implements IConnector {

	/**
	 * One shared PerformanceProperties object, returned by every getPerformanceProperties call.
	 */
	private static final PerformanceProperties NO_PROPERTIES = new EmptyPerformanceProperties();
	private static String UNKNOWN = "unknown";
	/**
	 * Built eagerly. getInstance, duplicate and duplicateAll all hand out this same object.
	 */
	private static EmptyConnector instance = new EmptyConnector();
	private static final UUID uuid = new UUID(0, 0);
	/**
	 * Returned by getVersion. setVersion ignores its argument, so this value never changes.
	 */
	private static final Version version = new Version(0, 0, 0);

	public static IConnector getInstance() {
		return instance;
	}

	/**
	 * don't  instantiate
	 */
	private EmptyConnector() { }


	/**
	 * Nothing is held, so the shared instance stays usable after free.
	 */
	@Override
	public void free() {

	}

	@Override
	public String getName() {
		return "";
	}

	public String getScopeName() {
		return "";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public int compareTo(IConnector connector) {
		// Reports equality with every connector, so it sorts as equal to any other connector.
		return 0;
	}

	@Override
	public IExecutorPool getExecutorPool() {
		return IExecutorPool.DISCONNECTED;
	}

	/**
	 * The collection is left untouched, so it stays unresolved; the critical and preferred
	 * variants behave the same way.
	 */
	@Override
	public void asyncResolveCollection(IDboCollection<?> collection) {
	}

	@Override
	public void asyncResolveCollectionCritical(IDboCollection<?> collection) {
	}

	@Override
	public void asyncResolveCollectionPreferred(IDboCollection<?> collection) {
	}

	@Override
	public ModelName createModelName(String name) {
		// Returns null rather than a ModelName, so callers must check the result.
		return null;
	}

	@Override
	public void doPostLoad() {
	}

	@Override
	public IConnector duplicate() {
		// Returns the singleton itself, so a duplicate is identical (==) to the original.
		return this;
	}

	@Override
	public ICompilable findModel(IParseInfo stmt, boolean deepSearch) {
		return null;
	}

	@Override
	public IDbo findModel(String qName, boolean deepSearch) {
		return null;
	}

	@Override
	public IDbo findModel(String qName, Class<? extends IDbo> searchType) {
		return null;
	}

	@Override
	public IModelClassProvider getClassProvider() {
		return null;
	}

	@Override
	public IDataTypeHelper getDataTypeHelper() {
		// A shared dummy helper is returned instead of null, so data type handling can go on
		// without a connection.
		return DummyDataTypeHelper.getInstance();
	}

	@Override
	public PerformanceProperties getPerformanceProperties() {
		return NO_PROPERTIES;
	}

	/**
	 * @return connector properties with an empty connection string
	 */
	@Override
	public SqlConnectorProperties getProperties() {
		// A new anonymous properties object is built on each call, so changes made to one are lost
		// on the next call.
		return new SqlConnectorProperties() {
			private static final long serialVersionUID = 1L;

			@Override
			protected String createConnectionString(String host, int port) {
				return "";
			}
		};
	}

	@Override
	public String getConnectionString() {
		return "";
	}

	@Override
	public IDboContainer getContainer(String key) {
		return null;
	}


	@Override
	public IDboCollection<? extends IDboContainer> getContainers(boolean resolveCritical) {
		// Returns an empty collection whatever resolveCritical is; getVisibleContainers does the
		// same.
		return DboCollection.empty();
	}

	@Override
	public IDatabaseAdapter getDatabaseAdapter() {
		// There is no adapter, and setDatabaseAdapter ignores its input, so this stays null.
		return null;
	}

	@Override
	public ICompilable getDBOfromSource(String source) {
		return null;
	}

	@Override
	public IDboContainer getDefaultContainer() {
		return null;
	}

	@Override
	public List<IDboContainer> getDefaultSearchContainers() {
		return Collections.emptyList();
	}

	@Override
	public String getDisplayName() {
		// A fixed placeholder, while getName and getScopeName return empty strings.
		return UNKNOWN;
	}

	@Override
	public Language getLanguage() {
		return Language.UNSUPPORTED;
	}

	@Override
	public ILogSource getLogSource() {
		return null;
	}

	@Override
	public IDbModel getModel() {
		// Returns the shared offline model, not a model built for this connector.
		return OfflineDbModel.getInstance();
	}

	@Override
	public IModelFinder getModelFinder() {
		return IModelFinder.OFFLINE_FINDER;
	}

	@Override
	public Origin getOrigin() {
		return null;
	}

	@Override
	public String getPassword() {
		return null;
	}

	@Override
	public IDbPlatform getPlatform() {
		// Returns the UNDEFINED platform, which getQueryLibrary also relies on.
		return IDbPlatform.UNDEFINED;
	}

	@Override
	public ResultSetUtil getResultSetUtil() {
		return null;
	}

	@Override
	public ConnectorStatus getStatus() {
		// Reports READY even though isLoggedOn is false and logon does nothing.
		return ConnectorStatus.READY;
	}

	@Override
	public ITextHelper getTextHelper() {
		return DefaultTextHelper.getInstance();
	}

	@Override
	public String getUserName() {
		return null;
	}

	@Override
	public UUID getUUID() {
		// The same UUID object is returned on every call.
		return uuid;
	}

	@Override
	public Version getVersion() {
		return version;
	}

	@Override
	public IDboCollection<? extends IDboContainer> getVisibleContainers(boolean resolveCritical) {
		return DboCollection.empty();
	}

	@Override
	public boolean isAutoLogon() {
		return false;
	}

	@Override
	public boolean isLoggedOn() {
		return false;
	}

	@Override
	public boolean isRestoreUiState() {
		return false;
	}

	@Override
	public boolean isSavePassword() {
		return false;
	}

	@Override
	public boolean askForPassword() {
		return false;
	}
	@Override
	public boolean loadObject(IObjectsToLoad objectToLoad) {
		return false;
	}

	@Override
	public boolean logoff() {
		return false;
	}

	@Override
	public void logoffTesting() {
	}

	/**
	 * Returns normally without connecting or throwing, so callers see success while isLoggedOn
	 * stays false.
	 */
	@Override
	public void logon(boolean forceInput) throws ExecutionException {
	}

	@Override
	public void logonTesting() throws ExecutionException {
	}

	@Override
	public void setAutoLogon(boolean autoLogon) {
	}

	@Override
	public void setDefaultContainer(String containerName) {
	}

	@Override
	public void setDisplayName(String connectorName) {
	}

	@Override
	public void setPassword(String password) {
	}

	@Override
	public void setRestoreUiState(boolean restoreUiState) {
	}

	@Override
	public void setSavePassword(boolean savePassword) {
	}

	@Override
	public void setUserName(String usr) {
	}

	@Override
	public void fireUpdateEvent() {
	}

	@Override
	public Charset getDatabaseCharset() {
		// Uses the JVM default charset, since there is no database to ask.
		return Charset.defaultCharset();
	}

	@Override
	public boolean isStateEvent(ModelProperty property) {
		return false;
	}

	@Override
	public boolean isPreferenceActive(ConnectorPreference preference) {
		return false;
	}

	@Override
	public void setVersion(Version version) {
	}

	@Override
	public String getDatabaseID() {
		return "";
	}

	/**
	 * The command is dropped and never runs.
	 */
	@Override
	public void runInBackground(PrioritizedRunnable command) {
	}

	@Override
	public boolean isForceRestore() {
		return false;
	}

	@Override
	public void setForceRestore(boolean restore) {
	}

	@Override
	public void setInitialProperties(Properties properties) {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public String getDriverPath() {
		return "";
	}

	@Override
	public IConnector duplicateAll() {
		return this;
	}

	@Override
	public void synchronize(IConnector connectorItem) {
	}

	@Override
	public String getPasswordForUi() {
		return null;
	}

	@Override
	public void setDirty(boolean value) {
	}

	@Override
	public void setDatabaseAdapter(IDatabaseAdapter databaseAdapter) {
	}

	@Override
	public void setProperty(String name, String value) {
	}

	@Override
	public String getProperty(String name) {
		// Always returns "" whatever the name, because setProperty stores nothing.
		return "";
	}

	@Override
	public String getProperty(String name, String defaultValue) {
		// defaultValue is ignored as well, so callers get "" rather than their fallback.
		return "";
	}

	@Override
	public String createFilePath(String path) {
		// Returns "" for any path.
		return "";
	}

	@Override
	public void setIsNewConnection(boolean isNewConnection) {
	}

	@Override
	public boolean isNewConnection() {
		return false;
	}

	@Override
	public AbstractSqlScriptGenerator getScriptGenerator() {
		return DummySqlScriptGenerator.getInstance();
	}

	@Override
	public void addListener(IObjectListener<? extends IModel> listener) {
	}

	@Override
	public void removeListener(IObjectListener<? extends IModel> listener) {
	}

	@Override
	public <T extends IDbo> IDboCollection<T> getCollection(Class<T> type) {
		// Returns an empty collection for any requested type.
		return DboCollection.empty();
	}

	@Override
	public Collection<IDboCollection<? extends IDbo>> getCollections() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getDatabaseCharsetNames() {
		return Collections.emptyList();
	}

	@Override
	public IIdentifierCaseSensitivity getIdentifierCaseSensitivity() {
		// Reports case-sensitive identifier handling.
		return IIdentifierCaseSensitivity.CASE_SENSITIVE;
	}

	@Override
	public AggregateFunctionResolver getFunctionResolver() {
		// A new dummy resolver is created on each call.
		return new DummyAggregateFunctionResolver();
	}

	@Override
	public void schemaChanged(IDboContainer newSchema) {
		/* Dummy implementation. Intentionally empty */
	}

	@Override
	public IAutoCommitState getAutoCommitState() {
		return UnsupportedAutoCommitState.getInstance();
	}

	@Override
	public IDatabaseOperationRunner getBackgroundRunner() {
		return DummyBackgroundRunner.getInstance();
	}

	@Override
	public boolean hasEmptyPassword() {
		return false;
	}

	@Override
	public ModelType getType() {
		return ModelType.CONNECTOR;
	}

	@Override
	public QueryLibrary getQueryLibrary() {
		// Goes through getPlatform, so this is the query library of IDbPlatform.UNDEFINED.
		return getPlatform().getQueryLibrary();
	}

}
