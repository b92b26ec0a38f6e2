/*
 * Runs worksheet statements as explain-plan requests by reusing the full ExecutionJob script loop.
 * It overrides three hooks. Every command is tagged EXPLAIN_PLAN whatever its parsed type, and
 * result sets become explain statement results. The result is sent to the explain controller
 * instead of the result controller.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.ui.editor.IStatementsExecutionResolver;
import com.raldaro.toad.ui.execution.result.api.IExplainController;
import com.raldaro.toad.ui.execution.result.api.IExplainStatementResult;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.execution.bindparams.BindParameterService;

import java.sql.SQLException;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class ExplainExecutionJob extends ExecutionJob {


    public ExplainExecutionJob(IConnector connector, BindParameterService bindParamService,
            List<IParseInfo> statements, IParseInfoToCommandAdapter commandAdapter, IDocumentModifier documentModifier, IStatementsExecutionResolver.EExecutionMode mode, IEclipseContext context) {
        super(connector, bindParamService, statements, commandAdapter, documentModifier, mode, context);
    }

    /**
     * Ignores the statement's parsed type, so createScript tags each command as an explain-plan
     * chunk.
     */
    @Override
    protected void setChunkType(Executable command, IParseInfo statement) {
        command.setChunkType(ChunkType.EXPLAIN_PLAN);
    }

    /**
     * Narrows the return type to IExplainStatementResult; ExecutionJob.run still adds it to the
     * result like any other statement result.
     */
    @Override
    protected IExplainStatementResult createNewStatementResult(IExecutorPool executorPool, IExecutable command,
            IDataModelFactory dataModelFactory, IExecutionResult executionResult,
            IResultFactory resultFactory, IResult result, IReExecuteSupportFactory reExecuteSupportFactory) throws SQLException {
        return getResultFactory().createNewExplainStatementResult(executorPool, command, dataModelFactory,
                executionResult, resultFactory, result, reExecuteSupportFactory, EditingComponent.WORKSHEET);
    }

    /**
     * Does nothing when the context holds no explain controller; the result is still filled by
     * run, but nothing displays it.
     */
    @Override
    protected void setInput(IResult result) {
        IExplainController explainController = getContext().get(IExplainController.class);
        Optional.ofNullable(explainController).ifPresent(controller -> controller.setExplainInput(result));
    }
}
