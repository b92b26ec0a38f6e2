/*
 * Adapts the database layer to this platform's JDBC driver, loaded by class name from a driver
 * path through a dynamic class loader. It reuses the PostgreSQL executor with this platform's
 * driver wrapper subclass, and registers each new executor with the default SQL execution service.
 * Removal is decided from the PostgreSQL connectors whose driver path matches this adapter. Any
 * logged-on match blocks removal, and removeFromConnections switches logged-off matches to an
 * empty adapter.
 */
package com.raldaro.toad.edb.core.sql;

import com.raldaro.toad.adapter.AbstractDatabaseAdapter;
import com.raldaro.toad.adapter.IDriverWrapper;
import com.raldaro.toad.adapter.SqlDatabaseAdapter;
import com.raldaro.toad.core.DbPlatformFamily;
import com.raldaro.toad.edb.core.EdbPlatformFamily;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.executor.IExecutor;
import com.raldaro.toad.execution.sql.ISqlExecutionService;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.sql.PgSqlExecutor;
import com.raldaro.toad.services.ConnectionService;

import java.util.List;

public class EdbAdapter extends SqlDatabaseAdapter{
    private static final String[] DRIVER_CLASSES = {
            "com.edb.Driver"
    };

    public EdbAdapter(String driverPath)
    {
        super(driverPath, DRIVER_CLASSES);
    }

    @Override
    protected void initClassLoader(AbstractDatabaseAdapter.DynamicURLClassLoader cl) throws NoDriverFoundException {
        super.initClassLoader(cl);
        // Runs after the superclass setup, adding the root resource of this class's own loader to
        // the driver loader's search path.
        cl.addURL(this.getClass().getClassLoader().getResource("/"));
    }

    @Override
    protected IDriverWrapper createDriverWrapper(AbstractDatabaseAdapter.DynamicURLClassLoader cl)
    {
        return new EdbDriverWrapper(cl);
    }

    @Override
    public IExecutor createExecutor() throws NoDriverFoundException
    {
        ISqlExecutionService executionService = SqlExecutionService.getDefault();
        PgSqlExecutor executor =  new PgSqlExecutor(getDriver());
        // Registration happens on every call, so each created executor is added to the shared
        // service before it is returned.
        executionService.registerExecutor(executor);
        return executor;
    }

    @Override
    public DbPlatformFamily getPlatformFamily()
    {
        return EdbPlatformFamily.getInstance();
    }

    @Override
    public boolean canBeRemoved() {
        // The double cast through the raw List type lets the returned list be treated as
        // PgConnector elements without a compile error.
        List<PgConnector> cons = (List<PgConnector>) (List) ConnectionService.getInstance().getConnections(PgConnector.class);

        for (PgConnector con : cons){
            if (this.match(con.getDriverPath()) && con.isLoggedOn()){
                return false;
            }
        }

        // Reached only when no logged-on connection uses this driver path; the superclass may
        // still refuse removal.
        return super.canBeRemoved();
    }

    @Override
    public void removeFromConnections() {
        List<PgConnector> cons = (List<PgConnector>) (List) ConnectionService.getInstance().getConnections(PgConnector.class);

        for (PgConnector con : cons){
            if (this.match(con.getDriverPath()) && !con.isLoggedOn()){
                // Logged-on connections keep this adapter, which is consistent with canBeRemoved
                // refusing removal while any of them exists.
                con.setDatabaseAdapter(EdbPlatformFamily.EMPTY_EDB);
            }
        }
    }
}
