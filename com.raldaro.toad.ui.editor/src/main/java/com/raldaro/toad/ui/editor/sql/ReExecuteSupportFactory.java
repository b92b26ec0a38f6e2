/*
 * Carries everything a ReExecuteSupport needs except the statement result, so a support can be
 * made once the result exists. AbstractReExecuteThread builds one with the command it just ran,
 * tying later re-executions to that command.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupport;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;

public class ReExecuteSupportFactory implements IReExecuteSupportFactory {

    private final IConnector connector;
    private final IResultController resultController;
    private final IExecutorPool executorPool;
    /**
     * This command is passed to every support this factory creates, and those supports rewrite its
     * source, so all of them share and change one command.
     */
    private final IExecutable command;
    private final SqlScript script;
    private final IResult result;
    private final ILogSource logSource;

    

    public ReExecuteSupportFactory(final IConnector connector, final IResultController resultController,
            final IExecutorPool executorPool, final IExecutable command, final SqlScript script, final IResult result, final ILogSource logSource) {
        super();
        this.connector = connector;
        this.resultController = resultController;
        this.executorPool = executorPool;
        this.command = command;
        this.script = script;
        this.result = result;
        this.logSource = logSource;
    }

    @Override
    public IReExecuteSupport createSupport(final IStatementResult statementResult) {
        // Each call returns a new support bound to the given statement result and this factory's
        // shared values.
        return new ReExecuteSupport(connector, resultController, executorPool, command, script, result, statementResult, logSource);
    }
}
