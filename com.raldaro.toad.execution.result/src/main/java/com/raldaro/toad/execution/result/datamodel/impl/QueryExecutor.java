/*
 * Runs a single SQL string through the connector's executor pool at data-fetch priority and logs
 * to whatever source the supplier gives at call time.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.log.ILogSource;

import java.util.function.Supplier;

public class QueryExecutor {

    private final IExecutorPool executorPool;

    private final Supplier<ILogSource> logSource;

    public QueryExecutor(IExecutorPool executorPool, final Supplier<ILogSource> logSource) {
        this.executorPool = executorPool;
        this.logSource = logSource;
    }
    
    public IExecutionResult execute(String query) {
        // The log source is taken from the supplier on each call, not at construction; the result
        // may hold no result set, which callers have to check.
        return executorPool.executeInUIE(new Executable(query), logSource.get(), ExecutorOperationPriority.DATA_FETCH);
    }
}
