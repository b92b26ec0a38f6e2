/*
 * Callback that receives a queryable together with the execution result produced for it.
 */
package com.raldaro.toad.execution.result.api;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.model.IQueryable;

public interface IStatementExecutorListener {
    void executionFinished(IQueryable queryable, IExecutionResult executionResult);
}
