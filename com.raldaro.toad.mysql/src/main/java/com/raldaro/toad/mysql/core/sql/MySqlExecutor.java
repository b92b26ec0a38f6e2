/*
 * Runs SQL against MySQL through a JDBC driver. createConnection builds the connection in stages:
 * driver properties from MySqlConnectionPropertiesBuilder, then the URL from the registered
 * connection string builder with an optional SSH tunnel, then SSL material when enabled, and
 * finally isolation, an optional proxy session and auto-commit on the new connection.
 * createStatement picks the JDBC statement kind from the command text and parameters. execute uses
 * scroll-insensitive, read-only result sets by default, and newDataset wraps results as
 * MySqlDataset.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.SqlExecutor;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.MySqlSslConnection;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.secure.IConnectionStringBuilder;
import com.raldaro.toad.secure.SecureConnectionException;
import com.raldaro.toad.secure.SshConnection;
import com.raldaro.toad.util.ReflectionHelper;

import java.net.SocketException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Optional;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySqlExecutor extends SqlExecutor {
    /**
     * The flags 34 are CASE_INSENSITIVE | DOTALL. The pattern matches source that starts with
     * INSERT after optional whitespace, in any case and across lines, so "  insert into t values
     * (?)" matches.
     */
    private static final Pattern INSERT_PATTERN = Pattern.compile("^\\s*(INSERT)\\s*.*", 34);

    public MySqlExecutor(Driver driver) {
        super(driver);
    }

    protected Connection createConnection(String user, String password)
            throws SQLException, ExecutionException, SecureConnectionException {
        MySqlConnectionProperties properties = (MySqlConnectionProperties) this.properties;
        // Fails before any builder or tunnel is created if no driver is set.
        Optional.ofNullable(this.driver).orElseThrow(() -> {
            return new ExecutionException("Invalid driver");
        });
        MySqlConnectionPropertiesBuilder propertiesBuilder = new MySqlConnectionPropertiesBuilder(properties, user,
                password, this.driver);
        IConnectionStringBuilder connectionStringBuilder = DatabaseSystemCoreFactories
                .getFactory(this.getConnector()).getConnectionStringBuilderFactory()
                .createConnectionStringbuilder(properties);
        // The SSH connection is added to the builder before getConnectionString is read, so the
        // returned string is built with it.
        if (properties.isSshEnabled()) {
            SshConnection sshConnection = SshConnection.createAndOpen(properties,
                    properties.getProperty("uuid"), properties.getDb());
            connectionStringBuilder.addSshConnection(sshConnection);
        }

        String connectionString = connectionStringBuilder.getConnectionString();
        // The SSL properties are placed in the builder before build runs. build writes
        // useSSL=false only when SSL is disabled.
        if (properties.isSslEnabled()) {
            MySqlSslConnection sslConnection = new MySqlSslConnection(properties.getSslCacertPath(),
                    properties.getSslClientCertPath(), properties.getSslClientKeyPath());
            sslConnection.prepareConnection();
            propertiesBuilder.setSSLProperties(sslConnection.getSslConnectionProperties());
        }

        Properties connectionProperties = propertiesBuilder.build();
        Connection connection = this.getConnection(connectionString, connectionProperties, this.driver);
        // 2 is Connection.TRANSACTION_READ_COMMITTED.
        connection.setTransactionIsolation(2);
        // A user such as "app[report]" opens a proxy session for "report". The pattern needs at
        // least one character before and inside the brackets. The full bracketed string was
        // already given to the builder as the login user.
        if (user.matches(".+\\[.+\\]")) {
            String proxyUserName = user.split("\\[")[1].split("\\]")[0];
            Properties props = new Properties();
            props.put("PROXY_USER_NAME", proxyUserName);
            // Called by reflection, so the driver's connection class must offer
            // openProxySession(int, Properties).
            ReflectionHelper.invokeMethod(connection, "openProxySession",
                    new Class[] { Integer.TYPE, Properties.class }, new Object[] { SqlExecutor.PROXYTYPE_USER_NAME, props });
        }

        // Auto-commit is set last, from the connector's current state.
        connection.setAutoCommit(this.getConnector().getAutoCommitState().isEnabled());
        return connection;
    }

    protected Statement createStatement(IExecutable command, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        Object[] preparedParameters = command.getParameters();
        Connection connection = this.getConnection();
        String source = command.getSource();
        // A match against the inherited USE_CALL_PATTERN is what routes the command to
        // prepareCall.
        Matcher matcher = SqlExecutor.USE_CALL_PATTERN.matcher(source);
        Matcher insertMatcher = INSERT_PATTERN.matcher(source);
        Statement stmt = this.getStmt(resultSetType, resultSetConcurrency, preparedParameters, connection, source,
                matcher.matches(), insertMatcher.matches());
        // 1003 is TYPE_FORWARD_ONLY. A fetch size of Integer.MIN_VALUE makes MySQL drivers stream
        // rows one at a time. The default type 1004 used by execute never reaches this branch.
        if (resultSetType == 1003) {
            stmt.setFetchSize(-2147483648);
        }

        return stmt;
    }

    private Statement getStmt(int resultSetType, int resultSetConcurrency, Object[] preparedParameters,
            Connection connection, String source, boolean isStoredProcedure, boolean isInsertQuery)
            throws SQLException {
        Statement stmt;
        // The checks run in this order. A stored-procedure match always uses prepareCall and
        // ignores type and concurrency. An INSERT with parameters requests generated keys (1 is
        // RETURN_GENERATED_KEYS) and also ignores type and concurrency. An INSERT without
        // parameters gets a plain statement.
        if (preparedParameters.length <= 0 && !isStoredProcedure) {
            stmt = connection.createStatement(resultSetType, resultSetConcurrency);
        } else if (isStoredProcedure) {
            stmt = connection.prepareCall(source);
        } else if (isInsertQuery) {
            stmt = connection.prepareStatement(source, 1);
        } else {
            stmt = connection.prepareStatement(source, resultSetType, resultSetConcurrency);
        }
        return stmt;
    }

    public Version getVersion() throws ExecutionException {
        Executable executable = new Executable("SELECT version()");

        Version detectedVersion;
        try {
            executable.setLogLevel(IExecutable.LogLevel.INTERNAL);

            // Stays empty when the query returns no row, and Version.create then receives "".
            String versionString = "";
            try {
                IExecutionResult resultGetter = this.execute(executable);
                ResultSet result = resultGetter.get(ResultSet.class);
                Throwable primaryException = null;

                try {
                    if (result.next()) {
                        versionString = result.getString("version()");
                    }
                } catch (Throwable t) {
                    primaryException = t;
                    throw t;
                } finally {
                    // The result set is closed on both paths. If closing fails after an earlier
                    // error, the close failure is attached as suppressed rather than replacing
                    // that error.
                    if (result != null) {
                        if (primaryException != null) {
                            try {
                                result.close();
                            } catch (Throwable suppressed) {
                                primaryException.addSuppressed(suppressed);
                            }
                        } else {
                            result.close();
                        }
                    }

                }

                Version version = Version.create(versionString);
                // The product name comes from the connection's metadata, not from the version
                // string.
                version.setProductName(this.connection.getMetaData().getDatabaseProductName());
                detectedVersion = version;
            } catch (SQLException e) {
                // SQL failures are rethrown as CommandExecutionException, carrying the executable.
                throw new CommandExecutionException(e, executable);
            }
        } finally {
            // The executable is closed even when execution or reading fails.
            executable.close();
        }

        return detectedVersion;
    }

    /**
     * A null resultGetter gives a dataset with no result set. The charset is taken from the
     * connector.
     */
    public IDataset newDataset(IExecutionResult resultGetter) throws SQLException {
        return new MySqlDataset(this.getConnector(), this.getConnector().getDatabaseCharset(),
                resultGetter != null ? resultGetter.get(ResultSet.class) : null);
    }

    /**
     * The tests run in this order. A class name ending in communicationsexception reconnects. A
     * SocketException two levels down the cause chain reconnects. A message containing ".close()"
     * does not reconnect. Anything else goes to the base rule.
     */
    protected final boolean shouldReconnect(Throwable e) {
        return e.getClass().getName().toLowerCase().endsWith("communicationsexception") ? true
                : (e.getCause() != null && e.getCause().getCause() instanceof SocketException ? true
                        : (e.getMessage() != null && e.getMessage().toLowerCase().contains(".close()") ? false
                                : super.shouldReconnect(e)));
    }

    /**
     * 1004 is TYPE_SCROLL_INSENSITIVE.
     */
    protected int getDefaultResultSetType() {
        return 1004;
    }

    public IExecutionResult execute(IExecutable executable) throws CommandExecutionException {
        // 1007 is CONCUR_READ_ONLY. The result is read back from the executable after it runs.
        this.execute(executable, this.getDefaultResultSetType(), 1007);
        return executable.getResult();
    }

    /**
     * DATABASE() returns the current default schema, or NULL when none is selected.
     */
    protected IExecutable getDefaultContainerCommad() {
        return new Executable("SELECT DATABASE()");
    }
}
