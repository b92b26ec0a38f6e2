/*
 * Turns one executed command's outcome into a worksheet statement result, using factories resolved
 * from the injected context. The executor pool, command, result and document modifier are fixed
 * when the object is built; the providers and context arrive through injection, as
 * ExecutionResultProcessorFactory does. createStatementResult then builds a re-execute support
 * factory, a result factory, a data model factory and a statement result factory, and passes them
 * all to the statement result factory.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultFactory;
import com.raldaro.toad.ui.execution.result.api.ResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.StatementResultFactoryProvider;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;

import java.sql.SQLException;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * Unlike ExecutionJob, it uses WorksheetReExecuteSupportFactoryProvider to create the re-execute
 * support.
 */
public class ExecutionResultProcessor {
    @Inject
    private IEclipseContext context;
    @Inject
    private WorksheetReExecuteSupportFactoryProvider worksheetReExecuteSupportFactoryProvider;
    @Inject
    private DataModelFactoryProvider dataModelFactoryProvider;
    @Inject
    private ResultFactoryProvider resultFactoryProvider;
    @Inject
    private StatementResultFactoryProvider statementResultFactoryProvider;
    private final IExecutorPool executorPool;
    private final IExecutable command;
    private final IResult result;
    private final IDocumentModifier documentModifier;

    public ExecutionResultProcessor(IExecutorPool executorPool, IExecutable command, IResult result, IDocumentModifier documentModifier) {
        this.executorPool = executorPool;
        this.command = command;
        this.result = result;
        this.documentModifier = documentModifier;
    }

    /**
     * Each call asks the providers for fresh factories, and the new statement result is tagged as
     * WORKSHEET and tied to the given result.
     */
    public IStatementResult createStatementResult(IExecutionResult executionResult)
            throws CoreException, SQLException {

        IReExecuteSupportFactory reExecuteSupportFactory = worksheetReExecuteSupportFactoryProvider.createReExecuteSupportFactory(this.executorPool, command, result, context, documentModifier);
        IResultFactory resultFactory = resultFactoryProvider.createResultFactory(context);
        IDataModelFactory dataModelFactory = dataModelFactoryProvider.createFactory();
        IStatementResultFactory statementResultFactory = statementResultFactoryProvider.createResultFactory(context);
        return statementResultFactory.createNewStatementResult(executorPool, command, dataModelFactory, executionResult, resultFactory, result,
                reExecuteSupportFactory, EditingComponent.WORKSHEET);
    }
}
