/*
 * Builds an IDataModel from an execution result that holds a JDBC ResultSet: it wraps the set with
 * a RowBuilder, picks a job that loads more rows, and derives per-column detail providers and
 * header names from the result-set metadata. Table-detail editing gets a job that re-runs the
 * executed statement with a new LIMIT and OFFSET, while other components read further rows from
 * the same ResultSet. Subclasses can change how each column's conversion properties are built by
 * overriding getConversionProperties. A result without a result set, or a SQLException while
 * reading it, yields the shared empty data model.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The default implementation of the {@link IDataModelFactory}
 *
 */
public class DataModelFactory implements IDataModelFactory {
    
    private static final Logger LOGGER = Logger.getLogger(DataModelFactory.class);

    public IDataModel createDataModel(final EditingComponent editingComponent, final IExecutionResult executionResult, final IConnector connector, final Supplier<ILogSource> logSource) {
        // Results that hold no ResultSet skip straight to the empty model.
        if (executionResult.isResultSet()) {
            try {
                ResultSet rs = executionResult.get(ResultSet.class);
                // One RowBuilder is shared by the first result-set wrapper and the limit job, so
                // rows from re-executed queries are read with the same ResultSetUtil and database
                // charset.
                RowBuilder rowBuilder = new RowBuilder(connector.getResultSetUtil(), connector.getDatabaseCharset());
                JDBCResultSet jdbcResultSet = new JDBCResultSet(rs, rowBuilder);
                final AbstractFetcherJob job;
                if (editingComponent == EditingComponent.TABLE_DETAIL)  {
                    // the limit fetcher executes new queries to fetch more data
                    job = new LimitFetcherJob(jdbcResultSet, new QueryExecutor(connector.getExecutorPool(), logSource), executionResult.getExecutedStatement(), rowBuilder, EdgePreferences.getInstance());
                } else {
                    // the jdbc fetcher uses the resultset directly
                    job = new JdbcFetcherJob(jdbcResultSet, EdgePreferences.getInstance());
                }
                // SqlFetcher schedules this job only when a row beyond the current target is
                // requested and the job is not already fetching.
                IFetcher fetcher = new SqlFetcher(job);
                // Providers and headers come from the same metadata in column order, so index i in
                // both lists refers to the same column.
                return new DataModel(fetcher,
                        getDataModelCellDetailsProviders(rs.getMetaData(), connector),
                        getDataModelHeader(rs.getMetaData()),
                        executionResult.getExecutedStatement(),
                        EdgePreferences.getInstance(),
                        connector.getDatabaseAdapter().getValueComparator(connector));
            } catch (SQLException e) {
                // The failure is only logged; the caller gets the empty model instead of an
                // exception.
                LOGGER.error("Cannot create data model", e);
            }
        }
        return IDataModel.EMPTY_DATA_MODEL;
    }

    public IDataModel createDataModel(final EditingComponent editingComponent, final IExecutionResult executionResult, final IQueryable queryable, final Supplier<ILogSource> logSource) {
        // Takes the connector from the queryable and delegates to the connector-based overload.
        return createDataModel(editingComponent, executionResult, queryable.getConnector(), logSource);
    }

    /**
     * Creates a list of {@link IDataModelCellDetailsProvider} that gathers informations for each cell. 
     * 
     * @param metadata the source to get informations
     * @param connector a connector to access the DB
     * @return {@link IDataModelCellDetailsProvider} for provided metadata
     * @throws SQLException if {@link ResultSetMetaData} cannot be parsed
     */
    private List<IDataModelCellDetailsProvider> getDataModelCellDetailsProviders(final ResultSetMetaData metadata, final IConnector connector) throws SQLException {
        int columnCount = metadata.getColumnCount();
        List<IDataModelCellDetailsProvider> providers = new ArrayList<>(columnCount);
        // JDBC column indexes start at 1, so the provider for column k ends up at list index k-1.
        for (int i = 1; i <= columnCount; i++) {
            String columnTypeName = metadata.getColumnTypeName(i);
            DbDataType type = connector.getDataTypeHelper().getType(columnTypeName, true);
            ConversionProperties properties = getConversionProperties(connector, metadata, i);
            // A column counts as writable only when the metadata reports a non-empty table name
            // for it: a name such as "orders" gives true, and "" gives false.
            providers.add(new DataModelCellDetailsProvider(type, properties, !Str.isEmpty(metadata.getTableName(i))));
        }
        return providers;
    }
    
    /**
     * Starts from the platform extension's builder for this connector and adds nullability and
     * precision; TableDetailDataModelFactory overrides this to also mark the row identifier
     * column.
     */
    protected ConversionProperties getConversionProperties(IConnector connector, ResultSetMetaData metadata, int columnIndex) throws SQLException {
        IDbPlatform platform = connector.getPlatform();
        IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance().getExtension(platform);
        IConversionPropertiesBuilder propertiesBuilder = systemExtension.getConversionPropertiesBuilder(connector);
        // Only ResultSetMetaData.columnNullable (1) marks the column nullable; columnNoNulls (0)
        // and columnNullableUnknown (2) both give false.
        propertiesBuilder.nullable(metadata.isNullable(columnIndex) == 1);
        // The int precision from the metadata is widened to long for the builder.
        propertiesBuilder.precision((long) metadata.getPrecision(columnIndex));
        return propertiesBuilder.build();
    }
    
    /**
     * Returns a list of header strings based on the provided metadata.
     * 
     * @param metadata to extract the column names from.
     * @return list of header strings
     * @throws SQLException if {@link ResultSetMetaData} cannot be parsed
     */
    private List<String> getDataModelHeader(final ResultSetMetaData metadata) throws SQLException {
        List<String> columnNames = new ArrayList<>();
        // Header names come from getColumnName, in the same 1-based order as the providers.
        for (int columnIndex = 1; columnIndex <= metadata.getColumnCount(); columnIndex++) {
            columnNames.add(metadata.getColumnName(columnIndex));
        }
        return columnNames;
    }
}
