/*
 * Creates new statement results from an executable, an executor pool, a data-model factory and an
 * IResultFactory. The plain and explain methods take identical arguments and differ only in return
 * type, and both declare SQLException.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;

import java.sql.SQLException;

public interface IStatementResultFactory {

    IStatementResult createNewStatementResult(IExecutorPool executorPool, IExecutable statement, IDataModelFactory dataModelFactory, IExecutionResult executionResult, IResultFactory resultFactory, IResult result, IReExecuteSupportFactory reExecuteSupportFactory, EditingComponent editingComponent) throws SQLException;

    /**
     * Returns the explain subtype, so callers can tell explain results apart by type.
     */
    IExplainStatementResult createNewExplainStatementResult(IExecutorPool executorPool, IExecutable statement, IDataModelFactory dataModelFactory, IExecutionResult executionResult, IResultFactory resultFactory, IResult result, IReExecuteSupportFactory reExecuteSupportFactory, EditingComponent editingComponent) throws SQLException;

}
