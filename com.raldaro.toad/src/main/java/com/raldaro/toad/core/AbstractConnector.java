/*
 * Models one saved database connection and runs its logon and logoff. It holds the settings
 * (adapter, platform, user, stored password, connection and performance properties) and copies
 * them into other connectors. Logon creates and logs on an executor pool, records the default
 * container and starts a background runner that takes queued loading jobs. Logoff hands both to a
 * shutdown thread. Whether the pool reports logged on decides what the model, finder and container
 * lookups return. Status changes fire change events, and connect and disconnect post reactive
 * events through the event broker.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.core.connector.LogOffHandler;
import com.raldaro.toad.core.threadpool.IPrioritizedThreadPool;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.core.threadpool.db.DatabaseOperationRunnerFactory;
import com.raldaro.toad.core.threadpool.db.DummyBackgroundRunner;
import com.raldaro.toad.core.threadpool.db.IDatabaseOperationRunner;
import com.raldaro.toad.core.threadpool.db.LoadingCollectionRunnableFactory;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionConnectEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionDisconnectEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilderRunner;
import com.raldaro.toad.event.specific.reactive.builder.TargetSystemProfileEventBuilder;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModelClassProvider;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.model.generators.AbstractSqlScriptGenerator;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.LogSource;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.sql.internal.W;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Plugin;

public abstract class AbstractConnector extends AbstractModel implements IConnector {

	/**
	 * Stops a connection's background runner and executor pool on its own thread, so logout does
	 * not wait on them. The runner is shut down first and then the pool is suspended, only if it
	 * still reports logged on. Any Throwable is logged and not rethrown, because no caller is left
	 * to receive it.
	 */
	private static class ShutdownThread extends Thread {

		final IPrioritizedThreadPool runner;
		final IExecutorPool pool;

		ShutdownThread(IPrioritizedThreadPool runner, IExecutorPool pool, IConnector cn) {
			super("Shutting down opened database connections for " + cn.getName());
			this.runner = runner;
			this.pool = pool;
		}

		@Override
		public void run() {
			try {
				this.runner.shutdown();
				if (this.pool.isLoggedOn()) {
					this.pool.suspend();
				}
			} catch (Throwable t) {
				Logger.getLogger(this.getClass()).error(t);
			}
		}
	}

	private static final String UUID_ID = "uuid";

	protected IDatabaseAdapter adapter;
	/**
	 * While logged off this holds the DummyBackgroundRunner instance; logon replaces it with a
	 * started runner and logout puts the dummy back.
	 */
	private IDatabaseOperationRunner backgroundRunner = DummyBackgroundRunner.getInstance();
	private final LogSource logSource = new LogSource();
	/**
	 * Built on the first getModel call after logon and released on logoff. It is volatile because
	 * getModel reads it outside the lock.
	 */
	private volatile IDbModel model;
	private final static Object modelLock = new Object();
	private final Origin origin;
	private String password = "";
	private String defaultContainer = null; // name of the default container

	private boolean dirty = false;
	private IModelFinder finder;
	private boolean isNew = false;
	protected IDbPlatform platform;

	protected IDbPlatformFamily platformFamily;
	protected final ConnectorProperties properties;
	protected final PerformanceProperties performanceProperties;
	private boolean savePassword;
	private ConnectorStatus status = ConnectorStatus.READY;

	private String username = "";

	private final UUID uuid;
	/**
	 * Stays -1.0.0 until setVersion is called during logon.
	 */
	private Version version = new Version(-1, 0, 0);

	private boolean autoLogon;
	protected Charset charset = null;

	private long connectionTime;
	/**
	 * isLoggedOn asks this pool, so swapping it for IExecutorPool.DISCONNECTED is what marks the
	 * connector as logged off.
	 */
	private IExecutorPool sqlExecutorPool = IExecutorPool.DISCONNECTED;
	protected String dbId = null;
	private boolean silentLogon;
	
	public AbstractConnector(
		final IDatabaseAdapter adapter,
		final IDbPlatformFamily family,
		final UUID uuid,
		final Origin origin,
		final PerformanceProperties perfProps
	) {
		super("", ModelType.CONNECTOR);
		this.adapter = adapter;
		// A null UUID gets a random one, so every connector has a key for equals, hashCode and the
		// per-UUID password values.
		this.uuid = uuid == null ? UUID.randomUUID() : uuid;
		this.origin = origin;
		this.platformFamily = family;
		this.performanceProperties = perfProps;
		// The properties type comes from the factory for the adapter's database system, which is
		// UNDEFINED when no adapter was given.
		this.properties = DatabaseSystemCoreFactories.getFactory(getDatabaseSystem()).createConnectionProperties();
	}

	private DatabaseSystem getDatabaseSystem() {
		return this.adapter == null ? DatabaseSystem.UNDEFINED : this.adapter.getId();
	}
	
	/**
	 * Logged off, this returns the shared offline finder. Once logged on, the finder is created on
	 * first use and kept until the connector is discarded.
	 */
	public IModelFinder getModelFinder() {
		if (!this.isLoggedOn()) {
			return IModelFinder.OFFLINE_FINDER;
		}
		
		IModelFinder f = this.finder;
		if (f == null) {
			f = this.createModelFinder();
			this.finder = f;
		}
		return this.finder;
	}

	protected IModelFinder createModelFinder() {
		return DatabaseSystemCoreFactories.getFactory(this).createModelFinder(this);
	}

	protected abstract IExecutorPool createExecutorPool();
	
	public IExecutorPool getExecutorPool() {
		return this.sqlExecutorPool;
	}

	@Override
	public String getDriverPath() {
		return this.getDatabaseAdapter().getDriverPath();
	}

	public AbstractConnector(
		final IDbPlatform platform,
		final UUID uuid,
		final Origin origin,
		final PerformanceProperties perfProps)
	{
		this(platform.getAdapter(), platform.getFamily(), uuid, origin, perfProps);
		// The platform is assigned after the chained constructor, which only takes the platform's
		// adapter and family.
		this.platform = platform;
	}

	public AbstractConnector(
		final IDbPlatformFamily platformFamily,
		final UUID uuid,
		final Origin origin,
		final PerformanceProperties performanceProperties
	) {
		this(
			platformFamily.getDefaultAdapter(),
			platformFamily,
			uuid,
			origin,
			performanceProperties);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void asyncResolveCollection(IDboCollection<?> collection) {
		this.runInBackground(LoadingCollectionRunnableFactory.createRunnable(collection, Priority.NORMAL));
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void asyncResolveCollectionCritical(IDboCollection<?> collection) {
		this.runInBackground(LoadingCollectionRunnableFactory.createRunnable(collection, Priority.CRITICAL));
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void asyncResolveCollectionPreferred(IDboCollection<?> collection) {
		this.runInBackground(LoadingCollectionRunnableFactory.createRunnable(collection, Priority.PREFERRED));
	}

	/**
	 * Orders logged-on connectors before logged-off ones, then by last disconnect with the most
	 * recent first. If this one disconnected at 100 ms and cn at 200 ms, c2.compareTo(c1) is
	 * positive, so this one sorts after cn.
	 */
	@Override
	public int compareTo(IConnector cn) {
		if (this.isLoggedOn()) {
			if (!cn.isLoggedOn()) {
				return -1;
			}
		} else {
			if (cn.isLoggedOn()) {
				return 1;
			}
		}

		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(this.getProperties().getLastDisconnected());

		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(cn.getProperties().getLastDisconnected());

		return c2.compareTo(c1);
	}

	/**
	 * On failure the status goes back to READY and the exception is rethrown. Either way, the
	 * finally block queues the connect and profile events. successful is copied into wasSuccessful
	 * because the lambda can only capture an effectively final variable.
	 */
	private void connect(boolean test, boolean silentLogon) throws ExecutionException, NoDriverFoundException {
		boolean successful = true;
		try {
			initSqlExecutorPool(test);
			this.connectionTime = System.currentTimeMillis();
		} catch (Exception e) {
			this.setStatus(ConnectorStatus.READY, silentLogon);
			successful = false;
			throw e;
		} finally {
			boolean wasSuccessful = successful;
			ReactiveEventBuilderRunner.run(() -> {
				sendConnectEvent(test, wasSuccessful);
				sendTargetSystemProfileEvent(test, wasSuccessful);
			});
		}
	}

	/**
	 * Test logons post no connect event.
	 */
	private void sendConnectEvent(boolean test, boolean successful) {
		if (test) {
			return;
		}

		ConnectionConnectEventBuilder builder = new ConnectionConnectEventBuilder();

		builder.setConnectionId(this.getUUID().toString());

		ConnectorProperties connProperties = this.getProperties();
		String client = connProperties.getProperty("useClient", "");
		// When no "useClient" property is set, the client field holds "true" or "false", depending
		// on whether the custom JDBC string starts with the OCI prefix.
		String eventClient = client.isEmpty() ? Boolean.toString(connProperties.getCustomJdbcConnectString().startsWith("jdbc:oracle:oci")) : client;

		builder.setOrigin(this.getOrigin().name());
		builder.setCalibration(connProperties.getPerformance().name());
		builder.setColor(connProperties.getUseConnectionColor());
		builder.setSsh(connProperties.isSshEnabled());
		builder.setSsl(connProperties.isSslEnabled());
		builder.setClient(eventClient);
		builder.setDriverVersion(this.adapter.getDriverVersion());
		builder.setSuccessful(successful);
		builder.setDatabaseVersion(String.valueOf(this.version.doubleVersion));
		builder.setDatabaseVersionSource(this.version.getOriginalVersionString());
		builder.setNewConnection(this.isNewConnection());
		// A user name containing "@" is reported as a domain user.
		builder.setIsDomainUser(this.getUserName().contains("@"));

		String eventDatabase = this.getPlatform().getID() + " " + this.getVersion().doubleVersion;
		builder.setDatabase(eventDatabase);

		EventBroker.getInstance().post(builder.build());
	}

	/**
	 * Posted only for real logons that succeeded.
	 */
	private void sendTargetSystemProfileEvent(boolean test, boolean successful) {
		if (!test && successful) {
			TargetSystemProfileEventBuilder builder = new TargetSystemProfileEventBuilder();
			builder.setDatabaseName(this.getPlatform().getName());
			builder.setVersion(this.version.toString());
			EventBroker.getInstance().post(builder.build());
		}
	}

	/**
	 * Any pool that is still logged on is suspended before a new one is made. If the new pool's
	 * logon throws, it is suspended too (when it reports logged on) before the exception is
	 * rethrown, so a failed attempt leaves no logged-on pool behind.
	 */
	private void initSqlExecutorPool(boolean test) throws ExecutionException, NoDriverFoundException {
		suspendExecutorPool();
		this.sqlExecutorPool = this.createExecutorPool();
		try {
			this.sqlExecutorPool.logon(test);
		} catch (ExecutionException e) {
			suspendExecutorPool();
			throw e;
		} catch (NoDriverFoundException e) {
			suspendExecutorPool();
			throw e;
		}
	}

	public abstract AbstractConnector createConnector();

	public void setVersion(Version version) {
		this.version = version;
		// The pool sets the version before it counts as logged on, so the platform chosen by it
		// is in place before the logon makes the connection's model.
		this.platform = this.platformFamily.getDbPlatform(version);
	}

	protected void doPostDuplicate(AbstractConnector cn) {
	}

	public void doPostLoad() {
	}

	/**
	 * Copies settings into a new connector but leaves it without auto logon, password or saved
	 * password, because those three are reset near the end. The SSH password is read for this
	 * connector's UUID and stored for the copy's UUID. The copy's stored value then replaces the
	 * cloned "sshPassword" entry, so putAll does not write back the value tied to this connector.
	 */
	public IConnector duplicate() {
		AbstractConnector cn = createConnector();

		cn.setDatabaseAdapter(this.getDatabaseAdapter());
		cn.setUserName(this.getUserName());
		cn.initPassword(this.getPassword());
		cn.setSavePassword(this.isSavePassword());
		cn.setRestoreUiState(this.isRestoreUiState());
		Properties connectionProperties = this.cloneProperties();

		final String decryptedSshPassword = this.getProperties().getSshPassword(this.getUUID().toString());
		cn.getProperties().setSshPassword(cn.getUUID(), decryptedSshPassword);
		connectionProperties.put("sshPassword", cn.getProperties().getSshPassword());
		cn.properties.putAll(connectionProperties);
		cn.setDisplayName(this.getDisplayName());
		cn.setPlatform(this.getPlatform());
		cn.setAutoLogon(false);
		cn.setPassword("");
		cn.setSavePassword(false);
		cn.performanceProperties.putAll(this.performanceProperties);

		doPostDuplicate(cn);

		return cn;
	}

	@Override
	public IConnector duplicateAll() {
		AbstractConnector cn = createConnector();

		cn.setDatabaseAdapter(this.getDatabaseAdapter());
		cn.setUserName(this.getUserName());
		cn.setSavePassword(this.isSavePassword());
		try {
			cn.setPassword(W.decrypt(this.getUUID().toString(), this.password));
		} catch (SecurityException e) {
			cn.setPassword("");
		}
		cn.setRestoreUiState(this.isRestoreUiState());
		cn.properties.putAll(this.cloneProperties());

		final String decryptedSshPassword = this.getProperties().getSshPassword(this.getUUID().toString());
		final String decryptedSshCertPassphrase = this.getProperties().getSshCertPassphrase(this.getUUID().toString());
		cn.getProperties().setSshPassword(cn.getUUID(), decryptedSshPassword);
		cn.getProperties().setSshCertPassphrase(cn.getUUID(), decryptedSshCertPassphrase);
		cn.setDisplayName(this.getDisplayName());
		cn.setPlatform(this.getPlatform());
		cn.setAutoLogon(false);
		cn.performanceProperties.putAll(this.performanceProperties);

		doPostDuplicate(cn);

		return cn;
	}

	@Override
	public ICompilable findModel(IParseInfo stmt, boolean forceLoad) {
		if (stmt == null) {
			return null;
		}

		Optional<IDbo> dbo = this.getModelFinder().find(new ModelDefinition(stmt.getName(),  stmt.getType().getModelType()), forceLoad);
		if (dbo.isPresent() && dbo.get() instanceof ICompilable) {
			return (ICompilable) dbo.get();
		}
		return null;
	}

	@Override
	public IDbo findModel(String name, boolean forceLoad) {
		// Passing all ModelType values lets a match of any type count.
		return this.getModelFinder().find(new ModelDefinition(name, ModelType.values()), forceLoad).orElse(null);
	}

	@Override
	public IDbo findModel(String name, Class<? extends IDbo> clazz) {
		// The class is mapped to its model type through the platform's class provider, and the
		// search always forces a load.
		return this.getModelFinder().find(new ModelDefinition(name, this.getClassProvider().getModelType(clazz)), true).orElse(null);
	}
	
	private void freeModel() {
		if (this.model != null) {
			this.model.free();
			this.model = null;
		}
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		if (adapter == IDatabaseAdapter.class) {
			return this.getDatabaseAdapter();
		}
		return null;
	}

	public IDatabaseAdapter getDatabaseAdapter() {
		return this.adapter;
	}

	@Override
	public ICompilable getDBOfromSource(String source) {
		return null;
	}

	@Override
	public IDboContainer getDefaultContainer() {
		// When logged off, this resolves against the offline model.
		return this.getContainer(defaultContainer);
	}

	@Override
	public void setDefaultContainer(String name) {
		this.defaultContainer = name;
	}

	@Override
	public List<IDboContainer> getDefaultSearchContainers() {
		List<IDboContainer> containers = new ArrayList<IDboContainer>();

		if (this.isLoggedOn()) {
			IDboContainer container = this.getDefaultContainer();
			if (container != null) {
				containers.add(this.getDefaultContainer());
			}
		}

		return containers;
	}

	@Override
	public String getDisplayName() {
		return this.getName();
	}

	@Override
	public ILogSource getLogSource() {
		return this.logSource;
	}

	@Override
	public IDbModel getModel() {
		if (!this.isLoggedOn()) {
			return OfflineDbModel.getInstance();
		}

		if (this.model == null) {
			synchronized (modelLock) {
				if (this.model == null) {
					this.model = this.getPlatform().createModel(this);
				}
			}
		}
		return this.model;
	}

	public Origin getOrigin() {
		return this.origin;
	}

	@Override
	public String getPassword() {
		return this.password;
	}

	public IDbPlatform getPlatform() {
		// Falls back to the family's default platform, and without a family to the registry's
		// MYSQL platform.
		return this.platform != null ? this.platform : this.getDbPlatform();
	}

	private IDbPlatform getDbPlatform() {
		return this.platformFamily != null 
			? this.platformFamily.getDefaultDbPlatform()
			: DbPlatformRegistry.getInstance().getDbPlatformById(DatabaseSystem.MYSQL.name());
	}

	@Override
	public final ConnectorProperties getProperties() {
		this.properties.put("adapterId", this.adapter.getId().name());
		this.properties.put("displayName", Str.valueOf(this.getDisplayName()));
		this.properties.put("userName", Str.valueOf(this.getUserName()));
		this.properties.put(UUID_ID, this.getUUID().toString());
		return this.properties;
	}

	/**
	 * Copies each key and value into a new Properties object. Keys are cast to String, so a
	 * non-String key throws ClassCastException.
	 */
	private Properties cloneProperties() {
		Properties newProperties = new Properties();
		for (Object prop : this.properties.keySet()) {
			newProperties.put(new String((String) prop), this.properties.getProperty(new String((String) prop)));
		}

		return newProperties;
	}

	/**
	 * A missing driver is reported as NO_DRIVER before anything else. During a silent logon, READY
	 * is always reported, so status changes stay hidden from the caller.
	 */
	public ConnectorStatus getStatus() {
		try {
			this.getDatabaseAdapter().getDriver();
		} catch (NoDriverFoundException e) {
			return ConnectorStatus.NO_DRIVER;
		}
		
		return this.silentLogon ? ConnectorStatus.READY : this.status;
	}

	public String getUserName() {
		return this.username;
	}

	public UUID getUUID() {
		return this.uuid;
	}

	/**
	 *
	 * @return Returns the version of the connected server
	 */
	public Version getVersion() {
		return this.version;
	}

	@Override
	public int hashCode() {
		return this.getUUID().hashCode();
	}

	/**
	 * Two connectors are equal only when they have the same runtime class and the same UUID,
	 * matching hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		AbstractConnector otherConnector = (AbstractConnector) obj;
		return Objects.equals(this.uuid, otherConnector.uuid);
	}

	/**
	 * The value is stored as given. A null stores W.encrypt of the empty string with this UUID,
	 * which hasEmptyPassword treats as empty.
	 */
	public void initPassword(String encrypted) {
		if (encrypted == null) {
			this.password = W.encrypt(this.getUUID().toString(), "");
		} else {
			this.password = encrypted;
		}
	}

	public boolean isAutoLogon() {
		return this.autoLogon;
	}

	public boolean isLoggedOn() {
		return this.getExecutorPool().isLoggedOn();
	}

	public boolean isRestoreUiState() {
		return this.getProperties().getRestoreState();
	}

	public boolean isSavePassword() {
		return this.savePassword;
	}

	@Override
	public boolean askForPassword() {
		// Asks for a password only when none is saved and the stored one counts as empty.
		if (!this.isSavePassword() && this.hasEmptyPassword()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean hasEmptyPassword() {
		// Counts as empty either an empty stored value or the stored form of "" for this UUID,
		// which both initPassword(null) and setPassword("") produce.
		if (Str.isEmpty(this.getPassword()) || W.encrypt(this.getUUID().toString(), "").equals(this.getPassword())) {
			return true;
		}
		return false;
	}
	
	public boolean loadObject(IObjectsToLoad objectToLoad) {
		if (objectToLoad == null) {
			return false;
		}
		
		return getPerformanceProperties().loadObject(objectToLoad);
	}

	/**
	 * LogOffHandler decides whether logoff goes ahead. The new-connection flag is cleared either
	 * way. On success the status goes to DISCONNECTING, the model is freed and the pool and runner
	 * are handed off. An unsaved password is cleared, and the disconnect time that compareTo uses
	 * is recorded. The status then returns to READY.
	 */
	public final synchronized boolean logoff() {
		boolean result = false;
		this.resetAutoSave();

		result = LogOffHandler.getInstance().handleLogOff(this, false, this.silentLogon);

		this.setIsNewConnection(false);

		if (result) {
			this.setDirty(false);
			this.setStatus(ConnectorStatus.DISCONNECTING, false);

			this.freeModel();

			this.logout();
			result = true;

			if (!this.isSavePassword()) {
				this.resetPassword();
			}

			this.getProperties().setLastDisconnected(new Date());
			this.fireUpdateEvent();

			this.setStatus(ConnectorStatus.READY, false);
		}

		return result;
	}

	/**
	 * Clears dirty and forceRestore before the handler runs, so an interrupted session is not
	 * restored afterwards.
	 */
	private void resetAutoSave() {
		this.setDirty(false);
		this.setForceRestore(false);
	}

	/**
	 * Will explicitly set the dirty state of this connector.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Used after logonTesting. It suspends the test pool and tells the handler that this was a
	 * test.
	 */
	public final synchronized void logoffTesting() {
		suspendExecutorPool();

		LogOffHandler.getInstance().handleLogOff(this, true, false);
	}

	/**
	 * Does nothing while already logged on. The order matters: connect sets up the pool, the
	 * default container is read from that pool, and the background runner starts only after a
	 * successful connect. If connect throws, the status is back at READY and no runner is started.
	 */
	public final synchronized void logon(boolean silentLogon) throws ExecutionException, NoDriverFoundException {
		if (!this.isLoggedOn()) {
			this.silentLogon = silentLogon;
			this.setStatus(ConnectorStatus.CONNECTING, silentLogon);
			this.getProperties().setLastConnected(new Date());
			connect(false, silentLogon);
			configureDefaultContainerNameAfterConnect();

			// a runner still set here means one was already started
			// for the same connection
			if (this.backgroundRunner != DummyBackgroundRunner.getInstance()) {
				Logger.getLogger(this.getClass()).error("Database operation runner already running!");
			}
			this.backgroundRunner = DatabaseOperationRunnerFactory.createAndStart(this);
			configureAfterConnect();
			this.setStatus(ConnectorStatus.CONNECTED, silentLogon);
		}
	}

	@Override
	public void schemaChanged(IDboContainer schema) {
		this.fireChangedEvent(IConnectionProperties.SCHEMA);
		StatusMessageService.getInstance().showMessage();
	}

	/**
	 * A null or empty container name from the pool is stored as "".
	 */
	private void configureDefaultContainerNameAfterConnect() {
		final String name = this.getExecutorPool().getDefaultContainer();
		if (!Str.isEmpty(name)) {
			this.setDefaultContainer(name);
		} else {
			this.setDefaultContainer("");
		}
	}

	protected void configureAfterConnect() {
	}

	/**
	 * Opens a test pool without setting status or starting a runner. No connect or profile event
	 * is posted for it.
	 */
	public void logonTesting() throws ExecutionException, NoDriverFoundException {
		this.connect(true, true);
	}

	/**
	 * The thread receives the current runner and pool before the fields are reset. The connector
	 * therefore reports logged off at once, while the old pool is shut down in the background.
	 */
	protected void logout() {
		final ShutdownThread thread = new ShutdownThread(this.backgroundRunner, this.sqlExecutorPool, this);
		this.backgroundRunner = DummyBackgroundRunner.getInstance();
		this.sqlExecutorPool = IExecutorPool.DISCONNECTED;
		thread.start();

		if (!this.isSavePassword()) {
			this.setPassword("");
		}

		this.charset = null;

		this.sendDisconnectEvent();

		this.defaultContainer = null;
	}

	private void sendDisconnectEvent() {
		ConnectionDisconnectEventBuilder builder = new ConnectionDisconnectEventBuilder();
		builder.connectionId(this.getUUID().toString());
		// The duration is in milliseconds since the last successful connect. For example, a
		// connect at 1,000 and a disconnect at 61,000 give 60,000.
		builder.duration(System.currentTimeMillis() - this.connectionTime);
		EventBroker.getInstance().post(builder.build());
	}

	/**
	 * Jobs go to whichever runner is current; between logout and the next logon that is the
	 * DummyBackgroundRunner instance.
	 */
	public void runInBackground(PrioritizedRunnable runnable) {
		this.backgroundRunner.queue(runnable);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void fireUpdateEvent() {
		this.fireChangedEvent(new ModelProperty());
	}

	@Override
	public void setAutoLogon(boolean autoLogon) {
		// A change event fires only when the value actually changes.
		if (this.autoLogon != autoLogon) {
			this.autoLogon = autoLogon;

			this.fireChangedEvent(IConnectionProperties.AUTOLOGON);
		}
	}

	@Override
	public void setDisplayName(String name) {
		super.setName(name);
	}

	private final void resetPassword() {
		this.setPassword("");
	}

	/**
	 * Only the result of W.encrypt with this UUID is kept. The stored value is therefore tied to
	 * this connector, and copies go through W.decrypt and the target's setPassword.
	 */
	public void setPassword(String password) {
		this.password = W.encrypt(this.getUUID().toString(), password);
	}

	public void setPlatform(IDbPlatform platform) {
		this.platform = platform;
		// A null platform clears the platform but keeps the family, so getPlatform falls back to
		// the family default.
		if (platform != null) {
			this.platformFamily = platform.getFamily();
		}
	}

	@Override
	public void setRestoreUiState(boolean restore) {
		this.getProperties().setRestoreState(restore);
	}

	public void setSavePassword(boolean savePassword) {
		this.savePassword = savePassword;
	}

	/**
	 * An event fires only on a real change, and only for the four connection states. The
	 * silentLogon flag travels as the event's value, so listeners can tell whether to show it.
	 */
	private void setStatus(ConnectorStatus status, boolean silentLogon) {
		if (this.status != status) {
			this.status = status;

			switch (status) {
			case READY:
				fireStatusEvent(IConnectionProperties.STATE_READY, silentLogon);
				break;
			case CONNECTED:
				fireStatusEvent(IConnectionProperties.STATE_CONNECTED, silentLogon);
				break;
			case CONNECTING:
				fireStatusEvent(IConnectionProperties.STATE_CONNECTING, silentLogon);
				break;
			case DISCONNECTING:
				fireStatusEvent(IConnectionProperties.STATE_DISCONNECTING, silentLogon);
				break;
			default:
				break;
			}
		}
	}

	private void fireStatusEvent(ModelProperty property, boolean silentLogon) {
		this.fireEvent(new ObjectEvent(this, new Boolean(silentLogon), IObjectListener.EventType.CHANGED, property));
	}

	@Override
	public void setUserName(String user) {
		this.username = user;
	}

	public boolean isStateEvent(ModelProperty property) {
		// The state properties are compared by identity with the shared constants.
		if (property == IConnectionProperties.STATE_READY || property == IConnectionProperties.STATE_CONNECTED
				|| property == IConnectionProperties.STATE_CONNECTING || property == IConnectionProperties.STATE_DISCONNECTING) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isPreferenceActive(ConnectorPreference preference) {
		return false;
	}

	@Override
	public final String getDatabaseID() {
		// Loaded lazily. The default loadDatabaseId sets nothing, so dbId stays null and the load
		// is retried on each call unless a subclass assigns it.
		if (this.dbId == null) {
			this.loadDatabaseId();
		}

		return this.dbId;
	}

	protected void loadDatabaseId() {
	}

	/**
	 * @return whether the "forceRestore" property of this connection is set.
	 */
	public boolean isForceRestore() {
		// A missing property parses as false.
		return Boolean.parseBoolean(this.properties.getProperty("forceRestore"));
	}

	public void setForceRestore(boolean forceRestore) {
		this.properties.put("forceRestore", String.valueOf(forceRestore));
	}

	/**
	 * A null properties object is ignored. The dirty flag is then taken from forceRestore, so a
	 * saved forced restore marks the connector dirty.
	 */
	public void setInitialProperties(Properties properties) {
		Optional.ofNullable(properties).ifPresent(this::replaceProperties);
		this.setDirty(this.isForceRestore());
	}

	private void replaceProperties(Properties newProperties) {
		this.properties.putAll(newProperties);
	}

	@Override
	public boolean isDirty() {
		return this.dirty;
	}

	@Override
	public void synchronize(IConnector cn) {
		cn.setUserName(this.getUserName());
		cn.setSavePassword(this.isSavePassword());
		cn.setPassword(W.decrypt(this.getUUID().toString(), this.password));
		cn.setRestoreUiState(this.isRestoreUiState());
		cn.getProperties().putAll(this.cloneProperties());

		final String decryptedSshPassword = this.getProperties().getSshPassword(this.getUUID().toString());
		final String decryptedSshCertPassphrase = this.getProperties().getSshCertPassphrase(this.getUUID().toString());
		cn.getProperties().setSshPassword(cn.getUUID(), decryptedSshPassword);
		cn.getProperties().setSshCertPassphrase(cn.getUUID(), decryptedSshCertPassphrase);
		cn.setDisplayName(this.getDisplayName());

		cn.getPerformanceProperties().putAll(this.getPerformanceProperties());

		cn.setDatabaseAdapter(this.getDatabaseAdapter());
		cn.getAutoCommitState().set(this.getAutoCommitState().isEnabled());
	}

	public String getPasswordForUi() {
		// Returns the stored value itself, not the result of W.decrypt, and only when W.decrypt
		// yields a non-empty string. Otherwise it returns "".
		if (this.getPassword() != null) {
			if (!W.decrypt(this.getUUID().toString(), this.getPassword()).equals("")) {
				return this.getPassword();
			}
		}
		return "";
	}

	@Override
	public void setDatabaseAdapter(final IDatabaseAdapter adapter) {
		// A null adapter is ignored, but the change event fires anyway.
		if (adapter != null) {
			this.adapter = adapter;
		}
		this.fireChangedEvent(UNSPECIFIED);
	}

	@Override
	public final ModelName createModelName(String name) {
		// Without a text helper, names cannot be built and INVALID is returned.
		ITextHelper helper = this.getTextHelper();
		if (helper != null) {
			return helper.createModelName(name);
		}

		return ModelName.INVALID;
	}

	@Override
	public void setProperty(String key, String value) {
		this.properties.setProperty(key, value);
	}

	@Override
	public String getProperty(String key) {
		return this.properties.getProperty(key);
	}

	@Override
	public String getProperty(String key, String defaultValue) {
		return this.properties.getProperty(key, defaultValue);
	}

	@Override
	public final PerformanceProperties getPerformanceProperties() {
		return this.performanceProperties;
	}

	@Override
	public String createFilePath(String fileName) {
		// A null name gives "". Otherwise the file lies in the plugin's state location.
		if (fileName == null) {
			return "";
		}

		IPath path = this.getPlugin().getStateLocation();
		return path.append(fileName).toOSString();
	}

	protected abstract Plugin getPlugin();

	public boolean isNewConnection() {
		return this.isNew;
	}

	public void setIsNewConnection(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public IDboCollection<? extends IDboContainer> getContainers(boolean withDefault) {
		IDboCollection<IDboContainer> collection = this.getModel().getCollection(ModelType.CONTAINER);
		// A filtered view over the model's containers. With withDefault false, the current
		// container is left out.
		return new FilteredCollection<IDboContainer>(collection, (IDboContainer i) -> {
			if (!withDefault && i.isCurrentContainer()) {
				return false;
			}

			return true;
		});
	}

	@Override
	public IDboContainer getContainer(String name) {
		return this.getContainers(true).get(name);
	}

	@Override
	public Collection<IDboCollection<? extends IDbo>> getCollections() {
		return Collections.emptyList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends IDbo> IDboCollection<T> getCollection(Class<T> clazz) {
		return DboCollection.empty();
	}

	@Override
	public List<String> getDatabaseCharsetNames() {
		return Collections.emptyList();
	}

	@Override
	public IIdentifierCaseSensitivity getIdentifierCaseSensitivity() {
		return IIdentifierCaseSensitivity.CASE_SENSITIVE;
	}

	/**
	 * Resets to DISCONNECTED only when the pool was logged on; a pool that is not logged on stays
	 * in place.
	 */
	private void suspendExecutorPool() {
		if (this.sqlExecutorPool.isLoggedOn()) {
			this.sqlExecutorPool.suspend();
			this.sqlExecutorPool = IExecutorPool.DISCONNECTED;
		}
	}

	public IDatabaseOperationRunner getBackgroundRunner() {
		return this.backgroundRunner;
	}

	@Override
	public final Language getLanguage() {
		return this.getPlatform().getLanguage();
	}

	@Override
	public final QueryLibrary getQueryLibrary() {
		return this.getPlatform().getQueryLibrary();
	}

	@Override
	public final IModelClassProvider getClassProvider() {
		return this.getPlatform().getClassProvider();
	}

	@Override
	public final AbstractSqlScriptGenerator getScriptGenerator() {
		return this.getPlatform().getScriptGenerator();
	}
	
	/**
	 * Each property is a distinct instance, so listeners and isStateEvent tell them apart by
	 * identity.
	 */
	public interface IConnectionProperties {

		ModelProperty AUTOCOMMIT = new ModelProperty();
		ModelProperty AUTOLOGON = new ModelProperty();
		ModelProperty SCHEMA = new ModelProperty();
		ModelProperty STATE_CONNECTING = new ModelProperty();
		ModelProperty STATE_CONNECTED = new ModelProperty();
		ModelProperty STATE_DISCONNECTING = new ModelProperty();
		ModelProperty STATE_READY = new ModelProperty();
	}
}
