package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.prefs.IEdgePreferences;

import java.sql.ResultSet;

/**
 * provides the way to get next rows from result set by executing a query with new limit in a {@link Job}
 *
 */
class LimitFetcherJob extends AbstractFetcherJob {

    /**
     * query to execute
     */
    private final String query;
    
    private final IJDBCResultSet firstResultSet;
    
    private final QueryExecutor queryExecutor;
    
    private final RowBuilder rowBuilder;

    private boolean firstRun = true;

    public LimitFetcherJob(final IJDBCResultSet firstResultSet, 
            final QueryExecutor queryExecutor, 
            final String query,
            final RowBuilder rowBuilder,
            final IEdgePreferences edgePreferences) {
        super(edgePreferences);
        this.query = query;
        this.firstResultSet = firstResultSet;
        this.queryExecutor = queryExecutor;
        this.rowBuilder = rowBuilder;
    }

    /**
     * First call hands back the already open result set; each later call runs a new query for the
     * next page. Returns null when the re-executed statement yields no result set.
     */
    @Override
    protected IJDBCResultSet getResultSet() {
        if (firstRun) {
            firstRun = false;
            return firstResultSet;
        } else {
            IExecutionResult executionResult = queryExecutor.execute(getQueryWithNewLimit());
            if (!executionResult.isResultSet()) {
                return null;
            }
            return new JDBCResultSet(executionResult.get(ResultSet.class), rowBuilder);
        }
    }
    
    /**
     * Uses the last LIMIT, case sensitive, so a lowercase limit throws. OFFSET is current row + 1;
     * with current row 99 and fetch limit 50 the tail becomes "LIMIT 50 OFFSET 100".
     */
    String getQueryWithNewLimit() {
        // replaces everything from the last LIMIT on with the new limit and offset
        int limitIndex = query.lastIndexOf("LIMIT");
        if (limitIndex == -1) {
            throw new IllegalArgumentException("Query has no LIMIT");
        }
        return new StringBuilder(query.substring(0, limitIndex)).append(
                String.format("LIMIT %d OFFSET %d", getFetchLimit(), getCurrentRowNumber() + 1)
        ).toString();
    }
}
