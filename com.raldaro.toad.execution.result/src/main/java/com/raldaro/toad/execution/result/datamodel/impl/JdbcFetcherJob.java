package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.prefs.IEdgePreferences;

/**
 * provides the way to get next rows from result set by doing jdbc calls in a {@link Job}
 *
 */
class JdbcFetcherJob extends AbstractFetcherJob {
    
    /**
     * resultSet to get the data from
     */
    private final IJDBCResultSet resultSet;

    /**
     * Wraps one result set for the whole job; rows are read onward from it without re-querying.
     */
    JdbcFetcherJob(final IJDBCResultSet resultSet, final IEdgePreferences edgePreferences) {
        super(edgePreferences);
        this.resultSet = resultSet;
    }

    @Override
    protected IJDBCResultSet getResultSet() {
        return resultSet;
    }
}
