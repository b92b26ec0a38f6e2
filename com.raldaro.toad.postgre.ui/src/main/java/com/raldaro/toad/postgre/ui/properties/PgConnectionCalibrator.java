/*
 * Supplies the PostgreSQL hooks for the inherited connection calibrator: one method builds an
 * object-count command for the connector's default container, and the other two read the count and
 * type columns from a result dataset.
 */
package com.raldaro.toad.postgre.ui.properties;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.execution.IPerformanceProperties;
import com.raldaro.toad.execution.dataset.ICommonDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.properties.AbstractConnectionCalibrator;
import com.raldaro.toad.util.string.Str;

public class PgConnectionCalibrator extends AbstractConnectionCalibrator
{
    public PgConnectionCalibrator(IConnector connector, IPerformanceProperties performanceProperties, ConnectorProperties connectionProperties, ConnectionBean connectionBean)
    {
        super(connector, performanceProperties, connectionProperties, connectionBean);
    }
    
    @Override
    protected int getCountFromDS(ICommonDataset ds)
    {
        return ds.getInt("count");
    }

    @Override
    protected Executable getObjectsCountCommand()
    {
        // The cast requires the connector passed to the constructor to be a PgConnector.
        IPgSchema defaultContainer = ((PgConnector)connector).getDefaultContainer();
        // If there is no default container, or Str.isEmpty reports its name empty, "postgres" is
        // used; a container named "public" is passed unchanged.
        String containerName = defaultContainer == null || Str.isEmpty(defaultContainer.getName()) ? "postgres" : defaultContainer.getName();
        // The container name is the only argument supplied with the GET_OBJECTS_COUNT library
        // query.
        return new Executable(PgQueryLibrary.query("GET_OBJECTS_COUNT"), new Object[] {containerName});
    }

    @Override
    protected String getTypeFromDS(ICommonDataset ds)
    {
        return ds.getString("type");
    }
}
