/*
 * Contract for running a queryable in the background, with methods to add and remove
 * IStatementExecutorListener instances.
 */
package com.raldaro.toad.execution.result.api;

import com.raldaro.toad.model.IQueryable;

public interface IStatementExecutor {
    void addListener(IStatementExecutorListener statementExecutorListener);
    void removeListener(IStatementExecutorListener statementExecutorListener);
    void runInBackground(IQueryable queryable);
}
