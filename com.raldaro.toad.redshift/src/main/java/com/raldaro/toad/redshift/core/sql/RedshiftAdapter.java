/*
 * JDBC adapter for Redshift that loads the Amazon Redshift driver class from a given driver path,
 * wraps it with a PostgreSQL-style driver wrapper and supplies Redshift executors and the Redshift
 * platform family. Its removal checks walk the PgConnector connections whose driver path matches
 * this adapter.
 */
package com.raldaro.toad.redshift.core.sql;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.adapter.IDriverWrapper;
import com.raldaro.toad.adapter.SqlDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.execution.sql.ISqlExecutionService;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.redshift.core.RedshiftPlatformFamily;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;

import java.util.List;

public class RedshiftAdapter extends SqlDatabaseAdapter {

    /**
     * Driver class names passed to the parent, which uses them when loading the driver from the
     * configured path.
     */
    private static final String[] DRIVER_CLASSES = new String[] {
            "com.amazon.redshift.jdbc42.Driver"
    };

    public RedshiftAdapter(String driverPath) {
        super(driverPath, DRIVER_CLASSES);
    }

    @Override
    protected IDriverWrapper createDriverWrapper(AbstractDatabaseAdapter.DynamicURLClassLoader classLoader) {
        return new RedshiftDriverWrapper(classLoader);
    }

    @Override
    public IExecutor createExecutor() throws NoDriverFoundException {
        // Each new executor is registered with the default execution service before being
        // returned, so the service knows about it as soon as the caller receives it.
        ISqlExecutionService srv = SqlExecutionService.getDefault();
        RedshiftSqlExecutor executor = new RedshiftSqlExecutor(getDriver());
        srv.registerExecutor(executor);
        return executor;
   }

    @Override
    public DbPlatformFamily getPlatformFamily() {
        return RedshiftPlatformFamily.getInstance();
    }

    /**
     * Refuses removal while any matching PgConnector is still logged on; only when none is does it
     * defer to the parent check.
     */
    @Override
    public boolean canBeRemoved() {
        IConnectionService cs = ConnectionService.getInstance();
        // The raw List cast lets the connection list be typed as PgConnector without a
        // compile-time check.
        for (PgConnector c : (List<PgConnector>) (List) cs.getConnections(PgConnector.class)) {
            if (match(c.getDriverPath()) && c.isLoggedOn()) {
                return false;
            }
        }
        return super.canBeRemoved();
    }

    /**
     * Detaches logged-off connectors that use this driver path by giving them the empty Redshift
     * adapter; logged-on connectors keep their adapter.
     */
    @Override
    public void removeFromConnections() {
        IConnectionService cs = ConnectionService.getInstance();
        for (PgConnector iConnector : (List<PgConnector>) (List) cs.getConnections(PgConnector.class)) {
            if (match(iConnector.getDriverPath()) && !iConnector.isLoggedOn())
                iConnector.setDatabaseAdapter(RedshiftPlatformFamily.EMPTY_REDSHIFT);
        }
    }

}
