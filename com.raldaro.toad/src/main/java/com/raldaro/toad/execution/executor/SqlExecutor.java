/*
 * Runs SQL commands over one JDBC connection that this executor owns, and reports each step to
 * listeners and to an ExecutorMonitor. A call to execute stamps the command with its container
 * name, then exec makes sure a connection exists and runs executeCommand. That method builds a
 * Statement, a PreparedStatement or a CallableStatement, runs it, and stores the result set or the
 * statement on the command's result. Failures go through handleDatabaseSpecificExceptions, then an
 * optional single reconnect and retry, and finally throwCommandExecutionException. The running
 * statement is kept in currentStatement under the instance lock, so a concurrent logoff can cancel
 * it. Subclasses supply the physical connection and the default-container query.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.ExecutionResult;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.AbstractExecutable;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ConnectionTimeoutException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.InvalidConnectionException;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.secure.SecureConnectionException;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.security.InvalidParameterException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class SqlExecutor extends AbstractExecutor {
	/**
	 * Matches source that begins, after optional whitespace, with DECLARE or BEGIN in any case;
	 * DOTALL lets the rest run over many lines. For example "  begin\n null;\nend;" matches and is
	 * prepared as a callable.
	 */
	protected static final Pattern USE_CALL_PATTERN = Pattern.compile("^\\s*((DECLARE)|(BEGIN))\\s*.*", Pattern.DOTALL
			| Pattern.CASE_INSENSITIVE);
	protected static final Integer PROXYTYPE_USER_NAME = Integer.valueOf(1);

	protected final Driver driver;
	/**
	 * A null value means not connected; isConnectionReady and every method that guards on it rely
	 * on this.
	 */
	protected Connection connection;
	/**
	 * Set and cleared only inside synchronized(this), so the synchronized logoff sees the
	 * statement that is running and can cancel it.
	 */
	Statement currentStatement;

	protected IExecutionResult _execute(IExecutable command) throws ExecutionException {
		return execute(command);
	}

	@Override
	public IConnector getConnector() {
		return super.getConnector();
	}

	/**
	 * Reads the user's active container before logging on again, restores it in the executor pool,
	 * then re-runs the command once. An ExecutionException from any of these steps is reported
	 * through throwCommandExecutionException.
	 */
	public void handleReconnect(final IExecutable cmd, final int resultSetType, final int resultSetConcurrency, ExecutorMonitor monitor, final Throwable e2)
			throws SQLException, ExecutionException
	{
		try {
			Optional<IDboContainer> activeContainer = ActiveContainerService.getInstance()
					.getActiveContainerSelectedByUser(getConnector());
			logon(getConnector());
			
			if (activeContainer.isPresent()) { 
				setActiveContainersInExecutor(Stream.of(activeContainer.get())
						.collect(Collectors.toList()));
			}

			try {
				executeCommand(cmd, resultSetType, resultSetConcurrency);
				monitor.afterExecute(cmd);
			} catch (NullPointerException e) {
				throwCommandExecutionException(cmd, new Exception("An internal JDBC error has occurred.\nReconnect to Database."), monitor);
			}
		} catch (ExecutionException ignore) {	
			throwCommandExecutionException(cmd, ignore, monitor);
		}
	}

	/**
	 * Only the container names are handed to the pool, together with this executor.
	 */
	protected void setActiveContainersInExecutor(List<IDboContainer> activeContainers)
			throws ExecutionException {
		
		connector.getExecutorPool()
				.setActiveContainersSelectedByUsersInExecutor(
						activeContainers.stream()
								.map(INameable::getName)
								.collect(
										Collectors.toList()),
						this);
	}

	@Override
	protected final void doReconnect() throws ExecutionException {
		if (isConnectionReady()) {
			try {
				connection.close();
			} catch (SQLException ex) {
				logger.error("Exception occurred during closing physical connection", ex);
			}
		}
		try {
			connection = createConnection(user, getPassword());
		} catch (SQLException | InvalidParameterException | SecureConnectionException e) {
			logger.error("Exception occurred during creating physical connection", e);
			throw new ExecutionException(e);
		}
		configureConnection();
	}

	@Override
	public synchronized final void logoff() {
		if (isConnectionReady()) {
			try {
				if (currentStatement != null) {
					try {
						currentStatement.cancel();
					} catch (SQLException ignore) {
					}
				}
				connection.close();
			} catch (SQLException e) {
				logger.error("Exception occurred during closing physical connection", e);
			} finally {
				currentStatement = null;
				connection = null;
				loggedOn = false;
			}
			fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.ON_LOGOFF, null), true);
		}
	}

	protected SqlExecutor(Driver driver) {
		this.driver = driver;
	}

	/**
	 * Hook that runs after every new connection from doReconnect or tryToReconnect; by default it
	 * does nothing.
	 */
	protected void configureConnection() throws ExecutionException {
	}

	protected abstract Connection createConnection(String userName, String password)
			throws SQLException, ExecutionException, SecureConnectionException;

	/**
	 * Shared by all executors. driver.connect runs on a pooled thread so that the caller can stop
	 * waiting after the login timeout.
	 */
	private static final ExecutorService logonExecutor = Executors.newCachedThreadPool();

	/**
	 * Waits up to the login-timeout preference in seconds when it is positive, and otherwise
	 * without limit. An exception thrown inside connect is unwrapped and rethrown as an
	 * ExecutionException, and a timeout is wrapped as a ConnectionTimeoutException.
	 */
	protected Connection getConnection(final String connectionString, final Properties connectProperties, final Driver driver) throws SQLException,
			InvalidParameterException, ExecutionException
	{
		Connection c = null;
		FutureTask<Connection> future = new FutureTask<Connection>(() -> {return driver.connect(connectionString, connectProperties);});
		logonExecutor.execute(future);

		try {
			final int timeout = EdgePreferences.getInstance().getLoginTimeout();

			if (timeout > 0) {
				c = future.get(timeout, TimeUnit.SECONDS);
			} else {
				c = future.get();
			}
		} catch (InterruptedException e) {
			Logger.getLogger(getClass()).error(e);
		} catch (java.util.concurrent.ExecutionException e) {
			throw new ExecutionException(e.getCause());
		} catch (TimeoutException e) {
			final ConnectionTimeoutException timeoutException = new ConnectionTimeoutException(e, connector);
			throw new ExecutionException(timeoutException);
		}

		// JDBC drivers return null from connect when they do not accept the URL, so a null
		// connection is reported as an invalid connection string.
		if (c == null) {
			throw new InvalidParameterException(NLS.bind("{0} is not a valid connection string.", connectionString));
		}
		return c;
	}

	/**
	 * The default monitor ignores the connection; subclasses can override this to build one from
	 * it.
	 */
	protected ExecutorMonitor createExecutorMonitor(Connection connection) throws SQLException {
		return new ExecutorMonitor();
	}

	/**
	 * A source that matches USE_CALL_PATTERN becomes a CallableStatement, without the result-set
	 * type or concurrency. Otherwise, bound parameters give a PreparedStatement and no parameters
	 * give a plain Statement, whose SQL is passed later at execute. For example "SELECT * FROM t
	 * WHERE id = ?" with one parameter gives a PreparedStatement, and "BEGIN x; END;" with none
	 * gives a callable.
	 */
	protected Statement createStatement(IExecutable cmd, int resultSetType, int resultSetConcurrency) throws SQLException {
		Object[] parameters = cmd.getParameters();
		String source = cmd.getSource();
		Matcher matcher = USE_CALL_PATTERN.matcher(source);
		boolean call = matcher.matches();

		if (parameters.length > 0 || call) {
			if (call) {
				return connection.prepareCall(source);
			}
			return connection.prepareStatement(source, resultSetType, resultSetConcurrency);
		}

		return connection.createStatement(resultSetType, resultSetConcurrency);
	}

	protected void exec(IExecutable cmd, int resultSetType, int resultSetConcurrency) throws CommandExecutionException {
		try {
			// With no connection, one is created before the monitor and statement need it.
			if (getConnection() == null) {
				try {
					tryToReconnect();
				} catch (ExecutionException e) {
					long startTime = System.currentTimeMillis();
					cmd.getResult().setExecutionStart(startTime);
				}
			}

			ExecutorMonitor monitor = createExecutorMonitor(getConnection());
			monitor.beforeExecute();

			try {
				try {
					// When specific execution is enabled, a subclass's executeCommandSpecial runs
					// in place of the standard path.
					if (isSpecificCommandExecutionEnabled()) {
						executeCommandSpecial(cmd, resultSetType, resultSetConcurrency);
					} else {
						executeCommand(cmd, resultSetType, resultSetConcurrency);
					}

					monitor.afterExecute(cmd);
				} catch (NullPointerException e) {
					throwCommandExecutionException(cmd, new Exception("An internal JDBC error has occurred.\nReconnect to Database."), monitor);
				} catch (SQLException e) {
					handleDatabaseSpecificExceptions(cmd, resultSetType, resultSetConcurrency, e);
				}
			} catch (Throwable e2) {

				logger.error("execution exception", e2);

				if (shouldReconnect(e2)) {
					try {
						handleReconnect(cmd, resultSetType, resultSetConcurrency, monitor, e2);
					} catch(ExecutionException | SQLException e1) {
						throwCommandExecutionException(cmd, e1, monitor);
					}
				} else {
					throwCommandExecutionException(cmd, e2, monitor);
				}
			}
		} catch (SQLException e1) {
			logger.error(e1);
		}
	}

	/**
	 * Works like doReconnect, but also posts an InvalidConnectionException on the event broker
	 * before throwing, so subscribers learn that the connection could not be made.
	 */
	private void tryToReconnect() throws ExecutionException {
		if (isConnectionReady()) {
			try {
				connection.close();
			} catch (SQLException ex) {
				logger.error("Exception occurred during closing physical connection", ex);
			}
		}
		try {
			connection = createConnection(user, getPassword());
		} catch (SQLException | InvalidParameterException | SecureConnectionException e) {
			logger.error("Exception occurred during creating physical connection", e);
			EventBroker.getInstance().post(new InvalidConnectionException(e, connector));
			throw new ExecutionException(e);
		}
		configureConnection();
	}

	/**
	 * By default this is the same as executeCommand; subclasses override it for their special
	 * path.
	 */
	protected void executeCommandSpecial(IExecutable cmd, int resultSetType, int resultSetConcurrency) throws SQLException {
		executeCommand(cmd, resultSetType, resultSetConcurrency);
	}

	@Override
	public IExecutionResult execute(IExecutable cmd) throws CommandExecutionException {
		execute(cmd, getDefaultResultSetType(), ResultSet.CONCUR_UPDATABLE);
		return cmd.getResult();
	}

	public final void execute(IExecutable command, int resultSetType, int resultSetConcurrency) throws CommandExecutionException {
		command.close();
		try {
			// The container metadata is set only when connected; if reading it fails, the error is
			// logged and execution still goes ahead.
			if (isConnectionReady()) {
				command.setMetadata("CONTAINER", getContainerName());
			}
		} catch (SQLException e) {
			logger.error(e);
		}

		exec(command, resultSetType, resultSetConcurrency);
	}

	/**
	 * Prefers the JDBC catalog. A null or empty catalog falls back to the active container the
	 * user selected for this connector.
	 */
	private String getContainerName() throws SQLException {
		String catalogName = connection.getCatalog();
		if (Str.isEmpty(catalogName)) {
			return ActiveContainerService.getInstance().getActiveContainerSelectedByUserName(connector);
		} else {
			return catalogName;
		}
	}

	/**
	 * Runs the statement already stored in the command's result instead of creating one. A
	 * statement that is not a PreparedStatement is not executed, but it still gets timing and the
	 * AFTER_EXECUTE event.
	 */
	void executeCallableStatement(Executable cmd) throws SQLException, CommandExecutionException {
		cmd.setLogLevel(IExecutable.LogLevel.USER);

		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.BEFORE_EXECUTE, cmd), false);
		Statement stmt = cmd.getResult().getStatement();
		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.AFTER_CREATE_STATEMENT, cmd), false);

		long startTime = System.currentTimeMillis();
		cmd.getResult().setExecutionStart(startTime);

		if ((stmt instanceof PreparedStatement)) {
			ExecutorMonitor monitor = createExecutorMonitor(stmt.getConnection());
			monitor.beforeExecute();
			try {
				((PreparedStatement) stmt).execute();
				monitor.afterExecute(cmd);
			} catch (SQLException e) {
				throwCommandExecutionException(cmd, e, monitor);
			}
		}

		cmd.getResult().setExecutionTime(System.currentTimeMillis() - startTime);

		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.AFTER_EXECUTE, cmd), false);

		synchronized (this) {
			currentStatement = null;
		}
	}

	private void executeStatement(IExecutable cmd) throws SQLException {
		// Only logs at debug level; the call still runs on the UI thread.
		if (AppUtil.isMainThread()) {
			Logger.getLogger(getClass()).debug("DB call in UI thread!");
		}

		String source = cmd.getSource();
		Statement stmt = cmd.getResult().getStatement();

		// Nothing is executed when the masked source, with NUL characters turned into spaces, is
		// blank. setResult then sees no result set and stores the statement itself.
		if (Str.mask(source, 384).replace((char) 0, ' ').trim().length() > 0) {
			PreparedStatement s = getPreparedStatement(stmt);
			if (s != null) {
				((AbstractExecutable) cmd).bindParameters(s);
				// The query timeout applies only to USER and RECALL commands, so other commands
				// run without it.
				if ((cmd.getLogLevel() == IExecutable.LogLevel.USER) || (cmd.getLogLevel() == IExecutable.LogLevel.RECALL)) {
					setQueryTimeout(s);
				}
				s.execute();
			} else {
				// Turns off JDBC escape processing so the source text reaches the driver without
				// escape translation.
				stmt.setEscapeProcessing(false);
				if ((cmd.getLogLevel() == IExecutable.LogLevel.USER) || (cmd.getLogLevel() == IExecutable.LogLevel.RECALL)) {
					setQueryTimeout(stmt);
				}
				stmt.execute(source);
			}
		}
	}

	protected final Connection getConnection() {
		return connection;
	}

	/**
	 * The order matters. BEFORE_EXECUTE fires before the statement exists, and
	 * AFTER_CREATE_STATEMENT fires once the statement is stored in the result and in
	 * currentStatement. Timing covers only execution and result capture.
	 */
	protected void executeCommand(IExecutable cmd, int resultSetType, int resultSetConcurrency) throws SQLException {
		cmd.getResult().setExecutedStatement(cmd.toString(connector));

		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.BEFORE_EXECUTE, cmd), true);

		Statement stmt = createStatement(cmd, resultSetType, resultSetConcurrency);

		((ExecutionResult) cmd.getResult()).setStatement(stmt);
		synchronized (this) {
			currentStatement = stmt;
		}
		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.AFTER_CREATE_STATEMENT, cmd), true);
		long startTime = System.currentTimeMillis();
		cmd.getResult().setExecutionStart(startTime);
		executeStatement(cmd);

		setResult(cmd, stmt);

		cmd.getResult().setExecutionTime(System.currentTimeMillis() - startTime);
		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.AFTER_EXECUTE, cmd), true);

		synchronized (this) {
			currentStatement = null;
		}
	}

	/**
	 * Stores the result set when there is one, and otherwise the statement itself, for example
	 * after an update. The boolean flag is true only for a ResultSet, and errors here are printed
	 * rather than raised.
	 */
	private void setResult(IExecutable cmd, Statement stmt) {
		try {
			ResultSet resultSet = stmt.getResultSet();
			Object result = resultSet == null ? stmt : resultSet;
			cmd.getResult().set(result, result instanceof ResultSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PreparedStatement getPreparedStatement(Statement stmt) {
		if ((stmt instanceof PreparedStatement)) {
			return (PreparedStatement) stmt;
		}
		return null;
	}

	/**
	 * The preference is in seconds; zero or less keeps the driver's default. If the driver rejects
	 * the value, a warning is logged with the connection name and driver path, and the statement
	 * runs without a timeout.
	 */
	protected void setQueryTimeout(Statement s) {
		final int timeout = EdgePreferences.getInstance().getQueryTimeout();

		if (timeout > 0) {
			try {
				s.setQueryTimeout(timeout);
			} catch (SQLException e) {
				final String queryTimeoutMessage = String.format("Unable to set query timeout for a connection: %s with a driver located at: %s", connector.getName(), connector.getDriverPath());
				Logger.getLogger(this.getClass()).warn(queryTimeoutMessage, e);
			}
		}
	}

	@Override
	public void commit() throws ExecutionException {
		// Without a connection, commit does nothing.
		if (isConnectionReady()) {
			try {
				connection.commit();
			} catch (SQLException e) {
				throw new ExecutionException(e);
			}
		}
	}

	@Override
	public void rollback(Savepoint savepoint) throws ExecutionException {
		// Only acts inside a transaction, that is, connected with autocommit off. A null savepoint
		// rolls back the whole transaction.
		if ((isConnectionReady()) && (!getAutoCommit())) {
			try {
				if (savepoint == null) {
					connection.rollback();
				} else {
					connection.rollback(savepoint);
				}
			} catch (SQLException e) {
				throw new ExecutionException(e);
			}
		}
	}

	/**
	 * If shouldReconnect accepts the failure, the executor reconnects once and retries; a second
	 * failure is wrapped in ExecutionException. Returns null when there is no connection.
	 */
	public CallableStatement prepareCall(String string) throws ExecutionException {
		if (isConnectionReady()) {
			try {
				return connection.prepareCall(string);
			} catch (SQLException e) {
				if (shouldReconnect(e)) {
					try {
						doReconnect();
						return connection.prepareCall(string);
					} catch (SQLException e1) {
						throw new ExecutionException(e1);
					}
				}
				throw new ExecutionException(e);
			}
		}
		return null;
	}

	@SuppressWarnings("resource")
	public PreparedStatement prepareStatement(String string) throws ExecutionException {
		if (isConnectionReady()) {
			try {
				return connection.prepareStatement(string);
			} catch (SQLException e) {
				if (shouldReconnect(e)) {
					try {
						doReconnect();
						return connection.prepareStatement(string);
					} catch (SQLException e1) {
						throw new ExecutionException(e1);
					}
				}
				throw new ExecutionException(e);
			}
		}
		return null;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == Connection.class) {
			return (T) connection;
		}
		return null;
	}

	@Override
	public void setAutoCommit(boolean autocommit) throws ExecutionException {
		if (isConnectionReady()) {

			try {
				connection.setAutoCommit(autocommit);
			} catch (SQLException e) {
				throw new ExecutionException(e);
			}
		}
	}

	@Override
	public void setCatalog(String catalog) throws ExecutionException {
		if (isConnectionReady()) {
			try {
				connection.setCatalog(catalog);
			} catch (SQLException e) {
				throw new ExecutionException(e);
			}
		}
	}

	/**
	 * Checks only for null, not whether the driver has closed the connection.
	 */
	private boolean isConnectionReady() {
		if (connection != null) {
			return true;
		}
		return false;
	}

	@Override
	public Savepoint setSavepoint(String savepoint) throws ExecutionException {
		if ((isConnectionReady()) && (!getAutoCommit())) {
			try {
				return connection.setSavepoint(savepoint);
			} catch (SQLException e) {
				throw new ExecutionException(e);
			}
		}
		return null;
	}

	@Override
	public boolean getAutoCommit() throws ExecutionException {
		if (isConnectionReady()) {
			try {
				return connection.getAutoCommit();
			} catch (SQLException e) {

				throw new ExecutionException(e);
			}
		}
		return false;
	}

	@Override
	public String getDefaultContainer() {
		String name = "";
		try {
			IExecutable cmd = getDefaultContainerCommad();
			ResultSet rs = execute(cmd).get(ResultSet.class);
			if (rs.next()) {
				name = rs.getString(1);
			}
			cmd.close();
		} catch (Throwable e) {
			ToadextPlugin.getDefault().getLog().log(new Status(IStatus.WARNING, "com.raldaro.toad", "Error occurred during connecting to " + properties.getHost(), e));
		}

		return name;
	}

	protected abstract IExecutable getDefaultContainerCommad();

	@Override
	public IDataset newDataset(IExecutionResult result) throws SQLException {
		return new SqlDataset(getConnector(), getConnector().getDatabaseCharset(), result != null ? result.get(ResultSet.class) : null);
	}

	@Override
	protected void handleDatabaseSpecificExceptions(IExecutable cmd, int resultSetType, int resultSetConcurrency, SQLException e) throws SQLException {
		throw e;
	}
	
	/**
	 * Never returns normally. A cause that is already a CommandExecutionException is reused rather
	 * than wrapped again, and the monitor and ON_EXECUTION_EXCEPTION listeners are notified before
	 * the stored exception is thrown.
	 */
	protected final void throwCommandExecutionException(IExecutable cmd, Throwable cause, ExecutorMonitor monitor) throws CommandExecutionException {
		CommandExecutionException t = (cause instanceof CommandExecutionException) ? (CommandExecutionException) cause : new CommandExecutionException(cause, cmd);
		cmd.getResult().setException(t);
		
		monitor.afterException(cmd);
		fireExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.ON_EXECUTION_EXCEPTION, cmd), true);
		
		throw cmd.getResult().getException();
	}

}
