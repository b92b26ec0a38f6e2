/*
 * Runs a DatabaseModifierCommand through the executor pool and either returns the execution result
 * or reads one column from the first row. doExecute clears the work log for the log source, runs
 * the executable at data-fetch priority and rethrows any recorded exception. Both public methods
 * close the executable and every ExtendedBlob parameter in a finally block, whether execution
 * succeeds or fails.
 */
package com.raldaro.toad.execution.result.modifier.command.executor;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.modifier.DatabaseModifierCommand;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.WorkLogService;
import com.raldaro.toad.model.type.ExtendedBlob;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

public class DMLCommandExecutor {
    private final DatabaseModifierCommand command;
    private final IExecutorPool executorPool;
    private final Supplier<ILogSource> logSource;

    public DMLCommandExecutor(DatabaseModifierCommand command, IExecutorPool executorPool, Supplier<ILogSource> logSource) {
        this.command = command;
        this.executorPool = executorPool;
        this.logSource = logSource;
    }

    /**
     * The value is read inside the try, so it happens before the finally block closes the
     * executable.
     */
    @SuppressWarnings({"squid:S1143", "squid:S899"})
    public Object executeAndReturnValue(String columnLabel) throws ExecutionException {
        IExecutable executable = command.getExecutable();
        try {
            IExecutionResult executionResult = doExecute(executable); //NOSONAR
            return readValue(executionResult, columnLabel); //NOSONAR
        } finally {
            executable.close();
            closeParamStreams(command.getCommandParameters());
        }
    }

    public IExecutionResult execute() throws ExecutionException {
        IExecutable executable = command.getExecutable();
        try {
            return doExecute(executable);
        } finally {
            executable.close();
            closeParamStreams(command.getCommandParameters());
        }
    }

    /**
     * The log source is fetched from the supplier for each use rather than stored. A result that
     * carries an exception is turned into an ExecutionException instead of being returned.
     */
    private IExecutionResult doExecute(IExecutable executable) throws ExecutionException {
        executable.setLogLevel(IExecutable.LogLevel.USER);
        WorkLogService.getInstance().clearLog(logSource.get());
        IExecutionResult executionResult = executorPool.executeInUIE(executable, logSource.get(), ExecutorOperationPriority.DATA_FETCH);
        if (executionResult.hasExecutionException()) {
            throw new ExecutionException(executionResult.getException());
        }
        return executionResult;
    }

    /**
     * Moves the result set to its first row and reads the column by label; any SQLException is
     * wrapped in ExecutionException.
     */
    Object readValue(IExecutionResult executionResult, String columnLabel) throws ExecutionException {
        try {
            ResultSet resultSet = executionResult.getStatement().getResultSet();
            resultSet.next();
            return resultSet.getObject(columnLabel);
        } catch (SQLException e) {
            throw new ExecutionException(e);
        }
    }

    /**
     * Only ExtendedBlob parameters are closed; other values are left untouched.
     */
    private void closeParamStreams(List<Object> commandParameters) {
        for (Object parameter : commandParameters) {
            if (parameter instanceof ExtendedBlob) {
                ((ExtendedBlob) parameter).close();
            }
        }
    }
}
