package com.raldaro.toad.execution.result.datamodel.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.log.ILogSource;

import java.util.function.Supplier;

/**
 * Implementations are obtained through DataModelFactoryProvider from the plug-in registry, not
 * constructed directly.
 */
public interface IDataModelFactory {

    /**
     * Create a Data Model from a DBConnector instance
     *
     * @param editingComponent - (if any) the editing componnet that is using this data model
     * @param executionResult - result of execution
     * @param db - DBConnector instance
     * @param logSourceSupplier - the log source
     *
     * @return new instance of a data model based off the DBConnector instance
     */
    IDataModel createDataModel(EditingComponent editingComponent, IExecutionResult executionResult, IConnector db, Supplier<ILogSource> logSourceSupplier);

    /**
     * Create a Data Model from a DatabaseProfile, using a default connection
     *
     * @param editingComponent - (if any) the editing componnet that is using this data model
     * @param executionResult - result of execution
     * @param databaseProfile - databaseProfile containing connection information to use
     * @param logSourceSupplier - the log source
     *
     * @return new instance of a data model based off the DatabaseProfile instance
     */
    IDataModel createDataModel(EditingComponent editingComponent, IExecutionResult executionResult, IQueryable databaseProfile, Supplier<ILogSource> logSourceSupplier);

}
