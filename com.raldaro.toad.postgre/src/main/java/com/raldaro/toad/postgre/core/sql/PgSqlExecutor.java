/*
 * Connects to PostgreSQL through JDBC and adapts the generic SQL executor to it. createConnection
 * assembles driver properties, Kerberos setup, an optional SSH tunnel, SSL settings and an
 * optional proxy session, then sets the initial auto-commit state. The other overrides cap result
 * sizes, wrap results in PgDataset, name the current-schema query, supply a savepoint-based
 * monitor and apply the active schemas through a library query. getVersion parses the server's
 * version() text and never returns null.
 */
package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorMonitor;
import com.raldaro.toad.execution.executor.SavepointExecutorMonitor;
import com.raldaro.toad.execution.executor.SqlExecutor;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.postgre.core.PgSslConnection;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.secure.IConnectionStringBuilder;
import com.raldaro.toad.secure.KerberosConfigurationInitializer;
import com.raldaro.toad.secure.SecureConnectionException;
import com.raldaro.toad.secure.SshConnection;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

public class PgSqlExecutor extends SqlExecutor {

	/**
	 * Row cap applied to each statement made by createStatement; under JDBC setMaxRows, rows past
	 * it are dropped silently.
	 */
	private static final int MAX_RESULTSET_SIZE = 1000000;

	public PgSqlExecutor(Driver driver) {
		super(driver);
	}

	@Override
	protected Connection createConnection(String username, String password) throws SQLException, ExecutionException, SecureConnectionException {
		// The entries are copied into a new Properties object, so the user, password and SSL
		// entries added below stay out of the stored connection properties.
		PgConnectionProperties properties = (PgConnectionProperties) this.properties;
		Properties props = new Properties();
		props.putAll(properties);
		// Credentials are added unless a custom connection string is used with an empty user name;
		// in that case no user or password entry is put.
		if (!properties.getUseCustomConnectionString() || !Str.isEmpty(username)) {
			props.put("user", username);
			props.put("password", password);
		}

		// init Kerberos configuration
		new KerberosConfigurationInitializer(properties.getDomainUsername(), password).init();

		// create connection
        IConnectionStringBuilder connStringBuilder = DatabaseSystemCoreFactories.getFactory(getConnector())
                .getConnectionStringBuilderFactory().createConnectionStringbuilder(properties);
		// add SSH
        if (properties.isSshEnabled()) {
            // The SSH tunnel is attached before getConnectionString is read below, so the returned
            // string is built with it.
            connStringBuilder.addSshConnection(
                    SshConnection.createAndOpen(properties, properties.getProperty("uuid"), properties.getDb())
            );
        }
		String connectionString = connStringBuilder.getConnectionString();

		// add SSL
		if (properties.isSslEnabled()) {
			// SSL settings are merged into the driver properties, not the connection string;
			// prepareConnection runs before those properties are read.
			PgSslConnection sslConnection = new PgSslConnection(
					properties.getSslCacertPath(),
					properties.getSslClientCertPath(),
					properties.getSslClientKeyPath());
			sslConnection.prepareConnection();
			props.putAll(sslConnection.getSslConnectionProperties());
		}
		Connection conn = getConnection(connectionString, props, driver);

		// A user name of the form name[proxy] requests a proxy session. For "admin[report]",
		// splitting on '[' gives "report]" and splitting that on ']' gives "report", which becomes
		// PROXY_USER_NAME.
		if (username.matches(".+\\[.+\\]")) {
			String proxyUserName = username.split("\\[")[1].split("\\]")[0];
			Properties proxyProps = new Properties();
			proxyProps.put("PROXY_USER_NAME", proxyUserName);
			// Called by reflection because openProxySession is not part of java.sql.Connection.
			ReflectionHelper.invokeMethod(conn, "openProxySession", new Class<?>[]{int.class, Properties.class},
					new Object[]{PROXYTYPE_USER_NAME, proxyProps});
		}
		// Set last, after any proxy session is opened, so the connection starts in the connector's
		// current auto-commit state.
		conn.setAutoCommit(getConnector().getAutoCommitState().isEnabled()); // set initial state

		return conn;
	}

	public Version getVersion() throws ExecutionException {
		Version version = null;
		// Runs at INTERNAL log level, and only the first row of the result is read.
		Executable command = new Executable("SELECT version()");
		command.setLogLevel(IExecutable.LogLevel.INTERNAL);
		try {
			IExecutionResult result = _execute(command);
			try (ResultSet resultSet = result.get(ResultSet.class)) {
				if (resultSet.next()) {
					version = doGetVersion(resultSet);
				}
			}
		} catch (SQLException e) {
			// Wraps the SQL error together with the command that failed.
			throw new CommandExecutionException(e, command);
		}

		// If we fail, we need to return something
		return version == null ? new Version(0, 0, 0) : version;
	}

	private Version doGetVersion(ResultSet resultSet) throws SQLException {
		try {
			// Everything from the first comma on is dropped before parsing, while the full text is
			// kept as the original version string; text with no comma is parsed whole.
			String versionStr = resultSet.getString("version");
			String originalVersion = versionStr;

			// keep only the part before the first comma
			int indexOf = versionStr.indexOf(',');
			if (indexOf != -1) {
				versionStr = versionStr.substring(0, indexOf);
			}
			Version version = Version.create(versionStr);
			version.setOriginalVersionString(originalVersion);
			return version;
		} catch (NumberFormatException ex) {
			// Text that Version.create cannot parse yields null, which getVersion turns into
			// version 0.0.0.
			return null;
		}
	}

	@Override
	protected Statement createStatement(IExecutable command, int resultSetType, int resultSetConcurrency) throws SQLException {
		// Every statement from the base class gets the row cap, and the statement is still
		// returned if setting the cap throws.
		Statement statement = super.createStatement(command, resultSetType, resultSetConcurrency);
		try {
			statement.setMaxRows(MAX_RESULTSET_SIZE);
		} catch (SQLException e) {
			Logger.getLogger(getClass());
		}
		return statement;
	}

	@Override
	public IDataset newDataset(IExecutionResult result) throws SQLException {
		// A null result gives a dataset over a null result set; the charset is taken from the
		// connector's database.
		return new PgDataset(getConnector(), getConnector().getDatabaseCharset(), result != null ? result.get(ResultSet.class) : null);
	}

	@Override
	protected IExecutable getDefaultContainerCommad() {
		// The current schema serves as the default container.
		return new Executable("select current_schema()");
	}

	public String getDefaultDatabase() {
		// Returns the connection's catalog, or an empty string when not logged on or when reading
		// the catalog fails, in which case the error is logged.
		if (isLoggedOn()) {
			try {
				return getConnection().getCatalog();
			} catch (SQLException e) {
				logger.error("Cannot obtain default database", e);
			}
		}
		return "";
	}

	@Override
	protected ExecutorMonitor createExecutorMonitor(Connection conn) throws SQLException {
		return new SavepointExecutorMonitor(conn);
	}

	@Override
	protected void setActiveContainersInExecutor(List<IDboContainer> containers) throws ExecutionException {
		// Each container name is passed through makeScriptName and the results are joined with
		// commas, so an empty list puts an empty string into the query.
		String scriptContainers = containers.stream()
				.map(INameable::getName)
				.map(PgTextHelper.getInstance()::makeScriptName)
				.collect(Collectors.joining(","));

		// The joined names are substituted into the SEARCH_QID template from the query library
		// with String.format.
		Executable query = new Executable(String.format(PgQueryLibrary.getInstance().getQuery("SEARCH_QID"), scriptContainers));
		try {
			executeCommand(query, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (SQLException e) {
			throw new ExecutionException(e);
		} finally {
			// The query is closed in finally, whether execution succeeds or throws.
			query.close();
		}
	}
}
