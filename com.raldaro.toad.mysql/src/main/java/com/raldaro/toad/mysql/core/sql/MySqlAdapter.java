/*
 * Plugs MySQL into the generic SQL adapter. It supplies candidate JDBC driver class names and
 * wraps the dynamic class loader. It creates executors bound to the loaded driver and registers
 * them with the shared execution service, and it reports the MySQL platform family and value
 * comparator. Its two removal methods walk the MySQL connections held by ConnectionService, and
 * they act only on those whose driver path this adapter matches.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.adapter.IDriverWrapper;
import com.raldaro.toad.adapter.IValueComparator;
import com.raldaro.toad.adapter.SqlDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.execution.sql.ISqlExecutionService;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.mysql.MySqlValueComparator;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.MySqlPlatformFamily;
import com.raldaro.toad.services.ConnectionService;

import java.util.Iterator;

public class MySqlAdapter extends SqlDatabaseAdapter {
    /**
     * The driver class names handed to the base adapter, together with the driver path.
     */
    private static final String[] DRIVER_CLASSES = new String[] { "com.mysql.cj.jdbc.Driver", "com.mysql.jdbc.Driver",
            "org.mariadb.jdbc.Driver", "com.ddtek.jdbc.mysql.MySQLDriver" };

    public MySqlAdapter(String driverPath) {
        super(driverPath, DRIVER_CLASSES);
    }

    /**
     * Each call builds a new executor and registers it. If getDriver throws
     * NoDriverFoundException, nothing is registered.
     */
    public IExecutor createExecutor() throws NoDriverFoundException {
        ISqlExecutionService executionService = SqlExecutionService.getDefault();
        MySqlExecutor executor = new MySqlExecutor(this.getDriver());
        executionService.registerExecutor(executor);
        return executor;
    }

    protected IDriverWrapper createDriverWrapper(AbstractDatabaseAdapter.DynamicURLClassLoader dynamicURLClassLoader) {
        return new MySqlDriverWrapper(dynamicURLClassLoader);
    }

    public DbPlatformFamily getPlatformFamily() {
        return MySqlPlatformFamily.getInstance();
    }

    /**
     * Returns false as soon as one connector with a matching driver path is logged on. Only when
     * no such connector exists does it defer to the base check.
     */
    public boolean canBeRemoved() {
        Iterator iterator = ConnectionService.getInstance().getConnections(MySqlConnector.class).iterator();

        MySqlConnector connector;
        do {
            if (!iterator.hasNext()) {
                return super.canBeRemoved();
            }

            connector = (MySqlConnector) iterator.next();
        } while (!this.match(connector.getDriverPath()) || !connector.isLoggedOn());

        return false;
    }

    /**
     * Matching connectors that are logged on keep their adapter. Every other matching connector is
     * switched to the platform family's EMPTY adapter.
     */
    public void removeFromConnections() {
        Iterator iterator = ConnectionService.getInstance().getConnections(MySqlConnector.class).iterator();

        while (true) {
            MySqlConnector connector;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                connector = (MySqlConnector) iterator.next();
            } while (!this.match(connector.getDriverPath()) || connector.isLoggedOn());

            connector.setDatabaseAdapter(MySqlPlatformFamily.EMPTY);
        }
    }

    /**
     * Creates a new comparator for the given connector on each call.
     */
    public IValueComparator getValueComparator(IConnector connector) {
        return new MySqlValueComparator(connector);
    }
}
