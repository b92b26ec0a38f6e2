package com.raldaro.toad.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.db.IDatabaseOperationRunner;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.functions.AggregateFunctionResolver;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.services.ActiveContainerHandler;
import com.raldaro.toad.util.ResultSetUtil;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.core.runtime.IAdaptable;

/**
 * This represents the glue code between toad and the database/platform
 * implementation, focusing on providing everything needed for a connection and
 * optionally defined model objects.
 * 
 */
public interface IConnector extends IModel, IAdaptable, Cloneable, Comparable<IConnector>, ActiveContainerHandler.IActiveSchemaChangeListener {

	/**
	 * Property keys; PROP_AUTOCOMMIT matches the autoCommit setting named in setInitialProperties.
	 */
	public static final String PROP_ADAPTER_ID = "adapterId";
	public static final String PROP_DISPLAY_NAME = "displayName";
	public static final String PROP_USER_NAME = "userName";
	public static final String PROP_AUTOCOMMIT = "autoCommit";

	/**
	 * Defines if this Connector shall force a restore / update to the launcher
	 */
	public final static String FORCE_RESTORE = "forceRestore";

	/**
	 * Path of the JDBC driver used by this connector.
	 */
	String getDriverPath();

	IExecutorPool getExecutorPool();

	/**
	 * Include objects which are required by the given object for reporting
	 * dependencies.
	 * 
	 * @param collection
	 *            where to add model object to
	 */
	public void asyncResolveCollection(IDboCollection<?> collection);

	/**
	 * Include objects which are required by the given object for reporting
	 * dependencies.
	 * 
	 * @param collection
	 *            where to add model object to
	 */
	public void asyncResolveCollectionCritical(IDboCollection<?> collection);

	/**
	 * Include objects which are required by the given object for reporting
	 * dependencies.
	 * 
	 * @param collection
	 *            where to add model object to
	 */
	public void asyncResolveCollectionPreferred(IDboCollection<?> collection);

	/**
	 * Builds a model name from a unique name for this connector's model.
	 */
	ModelName createModelName(String uniqueName);

	/**
	 * Hook called once loading has finished.
	 */
	void doPostLoad();

	/**
	 * Duplicate a connector filling parameters but not connection
	 */
	public IConnector duplicate();

	/**
	 * Finds the compilable object which fits the given parse data.
	 * 
	 * @param parseInfo
	 *            parse data
	 * @param forceLoad
	 *            if uncommitted elements should be loaded
	 * 
	 * @return the found object or null
	 */
	@Deprecated
	public ICompilable findModel(IParseInfo parseInfo, boolean forceLoad);

	/**
	 * Finds an object with the given name in the model.
	 * 
	 * @param name
	 *            the name of the object
	 * 
	 * @param loadFirst
	 *            flag indicating whether the model of the connector must be
	 *            loaded first
	 * 
	 * @return an instance of the resulting object
	 */
	@Deprecated
	public IDbo findModel(final String name, boolean loadFirst);

	/**
	 * Finds an object by name restricted to the given model class.
	 */
	@Deprecated
	public IDbo findModel(final String name, final Class<? extends IDbo> clazz);

	IModelClassProvider getClassProvider();

	IDataTypeHelper getDataTypeHelper();

	/**
	 * The given properties are the only user configurable ones. All other
	 * properties must be added through extensions.
	 * 
	 * @return connection properties used for configure the schema model
	 */
	public ConnectorProperties getProperties();

	/**
	 * Connection string built from the connector's properties.
	 */
	public String getConnectionString();

	/**
	 * Returns the container for the given scope name.
	 */
	public IDboContainer getContainer(String scopeName);

	/**
	 * The flag decides whether only visible containers are returned.
	 */
	public IDboCollection<? extends IDboContainer> getContainers(boolean loadVisible);

	public IDatabaseAdapter getDatabaseAdapter();

	public void setDatabaseAdapter(IDatabaseAdapter adapter);

	/**
	 * @param source
	 *            the source to be interpreted
	 * @return the IDbo found or null if not available
	 */
	public ICompilable getDBOfromSource(String source);

	/**
	 * Container used when a statement names no scope; set through setDefaultContainer.
	 */
	public IDboContainer getDefaultContainer();

	public List<IDboContainer> getDefaultSearchContainers();

	public String getDisplayName();

	public Language getLanguage();

	public ILogSource getLogSource();

	public IDbModel getModel();

	public IModelFinder getModelFinder();

	public Origin getOrigin();

	/**
	 * Stored password; getPasswordForUi gives the form shown in the UI.
	 */
	public String getPassword();

	public IDbPlatform getPlatform();

	public QueryLibrary getQueryLibrary();

	public ResultSetUtil getResultSetUtil();

	/**
	 * 
	 * @return the current status of the connection
	 */
	public ConnectorStatus getStatus();

	/**
	 * The text helper comes from the core factory registered for this connector, not from the
	 * connector itself.
	 */
	default ITextHelper getTextHelper() {
		return DatabaseSystemCoreFactories.getFactory(this).getTextHelper();
	}

	/**
	 * 
	 * @return the current user
	 */
	public String getUserName();

	/**
	 * Identity of the connector, as passed to createConnector.
	 */
	public UUID getUUID();

	public Version getVersion();

	public IDboCollection<? extends IDboContainer> getVisibleContainers(boolean load);

	public boolean isAutoLogon();

	/**
	 * 
	 * @return <code>true</code> if the adapter is logged on
	 */
	public boolean isLoggedOn();

	public boolean isRestoreUiState();

	public boolean isSavePassword();

	/**
	 * Whether a logon must prompt for the password.
	 */
	public boolean askForPassword();

	/**
	 * This versions only calls the sub elements if the connector itself is
	 * logged on.
	 * 
	 * @param objectsToLoad
	 *            sub objects to load on a connector
	 * 
	 * @return whether the loading was successful
	 */
	public boolean loadObject(IObjectsToLoad objectsToLoad);

	/**
	 * Closes the connection; the result reports whether that worked.
	 */
	public boolean logoff();

	public void logoffTesting();

	/**
	 * Open a connection using a pop up to ask for needed parameters if
	 * necessary.
	 * 
	 * @param displayError
	 *            whether to display a pop up in case of error
	 * @throws NoDriverFoundException
	 */
	public void logon(boolean displayError) throws ExecutionException, NoDriverFoundException;

	/**
	 * Open a connection using current parameters.
	 * 
	 * @throws NoDriverFoundException
	 */
	public void logonTesting() throws ExecutionException, NoDriverFoundException;

	/**
	 * When set, the connector logs on without a prompt.
	 */
	public void setAutoLogon(boolean autoLogon);

	public void setDefaultContainer(String scopeName);

	public void setDisplayName(String displayName);

	public void setPassword(String password);

	public void setRestoreUiState(boolean restoreUiState);

	public void setSavePassword(boolean savePassword);

	/**
	 * Sets this connector user name.
	 * 
	 * @param userName
	 *            new user name
	 */
	public void setUserName(String userName);

	/**
	 * indicates this object is changed
	 */
	public void setDirty(boolean dirty);

	/**
	 * fire update event
	 */
	public void fireUpdateEvent();

	/**
	 * @return Returns the databaseCharset.
	 */
	public Charset getDatabaseCharset();

	/**
	 * Check if a model property should trigger an event update of the owner
	 * connector.
	 * 
	 * @param property
	 *            model property
	 * @return <code>true</code> if an event update should be fired by the
	 *         connector
	 */
	public boolean isStateEvent(ModelProperty property);

	/**
	 * 
	 * @param connectorPreference
	 * @return <code>true</code> if the given preference is set for that
	 *         connector, otherwise <code>false</code>
	 */
	public boolean isPreferenceActive(ConnectorPreference connectorPreference);

	public void setVersion(Version version);

	/**
	 * @return the Database UUID
	 */
	public String getDatabaseID();

	/**
	 * Executes the given executable within the background pool
	 * 
	 * @param executable
	 */
	public void runInBackground(PrioritizedRunnable executable);

	/**
	 * Get if this Connector shall force a restore / update to the launcher
	 */
	public boolean isForceRestore();

	/**
	 * Defines whether this Connector shall force a restore / update to the
	 * launcher
	 */
	public void setForceRestore(boolean forceRestore);

	/**
	 * Defines whether initial properties such as autoCommit.
	 * 
	 * @param initialProperties
	 */
	public void setInitialProperties(Properties initialProperties);

	/**
	 * Checks if this connector has changed.
	 * 
	 * @return <code>true</code> if this connector has changed
	 */
	public boolean isDirty();

	/**
	 * Duplicate a connector filling parameters and connectivity but not
	 * synchronization
	 */
	public IConnector duplicateAll();

	/**
	 * Synchronize state and configuration of given connector to this. This
	 * includes data from spied events and synchronization of used adapters.
	 * 
	 * @param connector
	 */
	void synchronize(IConnector connector);

	/**
	 * Password in the form shown to the user, separate from getPassword.
	 */
	String getPasswordForUi();

	/**
	 * This can set some properties on a connection, which can be retrieved when
	 * saved into the storage. Note: If the storage will use
	 * {@link ConnectorProperties} then you should use {@link ConnectorProperties#setProperty(String, String)}
	 * and not this one to be independent of any changes in the storage.
	 * 
	 * 
	 * @param key
	 * @param value
	 */
	void setProperty(String key, String value);

	/**
	 * Reads a value set with setProperty; the two-argument form returns the default when the key
	 * is absent.
	 */
	String getProperty(String key);

	String getProperty(String key, String defaultValue);

	/**
	 * Turns the given log file name into a path for this connector.
	 */
	String createFilePath(String logFile);

	/**
	 * This marks an already established connection as a new connection.
	 * For instance it might be necessary to persist other data for a connection
	 * as for duplicate connections.
	 * 
	 * @param newConnection <code>true</code> if newConnection passed
	 * 
	 */
	void setIsNewConnection(boolean newConnection);

	/**
	 * @return  <code>true</code> if the connection was flagged as new
	 */
	boolean isNewConnection();

	/**
	 * Return the script generator used to create SQL.
	 * 
	 * @return the script generator suitable or {@code null} if it doesn't exist
	 */
	AbstractSqlScriptGenerator getScriptGenerator();

	/**
	 * Support accessing the underlying adapters collection. Special care must
	 * be taken if UI thread or non connector threads access such a collection.
	 * 
	 * @param type
	 *            collection model
	 * 
	 * @param <T>
	 *            the model collection type
	 * @return the model database objects contained in the given collection of
	 *         database objects
	 */
	public <T extends IDbo> IDboCollection<T> getCollection(Class<T> type);

	/**
	 * All model collections held by this connector's adapter.
	 */
	public Collection<IDboCollection<? extends IDbo>> getCollections();

	/**
	 * @return A list of available character set names in the database
	 */
	public List<String> getDatabaseCharsetNames();

	/**
	 * @return The system supports different identifier case sensitivities. This
	 *         method shall return else-where defined default value.
	 */
	public IIdentifierCaseSensitivity getIdentifierCaseSensitivity();

	/**
	 * Resolves aggregate functions for this connector's language.
	 */
	public AggregateFunctionResolver getFunctionResolver();

	/**
	 * Current auto-commit state of the connection.
	 */
	public IAutoCommitState getAutoCommitState();

	/**
	 * Runner for database work done off the caller's thread.
	 */
	public IDatabaseOperationRunner getBackgroundRunner();

	/**
	 * Loads visible containers first (getContainers(true)) and returns their models.
	 */
	default <T extends IDboContainer> Collection<T> getAllContainers(){
		return (Collection<T>) getContainers(true).getModels();
	}

	public PerformanceProperties getPerformanceProperties();
	
	/**
	 * True when the connector holds an empty password.
	 */
	public boolean hasEmptyPassword();

}
