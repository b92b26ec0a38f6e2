package com.raldaro.toad.core;

import com.raldaro.toad.adapter.ISqlDatabaseAdapter;
import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.core.connector.SqlConnectorProperties;
import com.raldaro.toad.execution.PerformanceProperties;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.events.ModelProperty;

import java.util.UUID;

/**
 * Base class for all connectors using SQL as a data retrieval method.
 * 
 */
@SuppressWarnings(
{ "serial", "boxing" })
public abstract class AbstractSqlConnector extends AbstractConnector
{

    // Built in both constructors from this connector, so every instance has an auto-commit state
    // from the start.
    private final IAutoCommitState autocommitState;

    /**
     * @param platform
     * @param connectorId
     * @param origin
     * @param performanceProperties
     */
    public AbstractSqlConnector(IDbPlatform platform, UUID connectorId, Origin origin, PerformanceProperties performanceProperties)
    {
        super(platform, connectorId, origin, performanceProperties);
        // Passes this before the subclass constructor has finished; the state object should not
        // call back into subclass fields here.
        autocommitState = new SqlAutoCommitState(this);
    }

    /**
     * Creates a connector that links to the connector properties of the database family instead of the database
     * platform.
     * 
     * @param family
     * @param connectorId
     * @param origin
     * @param performanceProperties
     */
    public AbstractSqlConnector(IDbPlatformFamily family, UUID connectorId, Origin origin, PerformanceProperties performanceProperties)
    {
        super(family, connectorId, origin, performanceProperties);
        autocommitState = new SqlAutoCommitState(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAutoCommitState getAutoCommitState()
    {
        return this.autocommitState;
    }

    /**
     * @return the current database adapter instance.
     */
    @Override
    public ISqlDatabaseAdapter getDatabaseAdapter()
    {
        // The cast holds only while SQL connectors are given SQL database adapters; any other
        // adapter throws ClassCastException.
        return (ISqlDatabaseAdapter) super.getDatabaseAdapter();
    }

    /**
     * Returns the connection string held by the connector properties.
     */
    @Override
    public String getConnectionString()
    {
        // Assumes the properties are SqlConnectorProperties; other property types fail the cast.
        return ((SqlConnectorProperties) getProperties()).getConnectionString();
    }

    @Override
    public void synchronize(IConnector cn)
    {
        super.synchronize(cn);
        // Copies this connector's auto-commit flag onto the target after the base synchronization.
        cn.getAutoCommitState().set(getAutoCommitState().isEnabled());
    }

    void modelPropertyChanged(ModelProperty property)
    {
        fireChangedEvent(property);
    }
}
