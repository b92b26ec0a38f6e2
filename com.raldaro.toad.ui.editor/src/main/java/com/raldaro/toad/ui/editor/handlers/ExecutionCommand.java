/*
 * Runs an executable through an executor pool on the UI-execution path at statement priority and,
 * when that run reports an execution exception or throws, runs the optional rollback executable
 * the same way. Every run, whether it succeeds, fails or throws, ends by firing an AFTER_FETCH
 * event on the executable it ran.
 */
package com.raldaro.toad.ui.editor.handlers;

import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.util.logging.Logger;

public class ExecutionCommand {

    private final IExecutable executionCommand;
    private IExecutable rollbackCommand;
    private boolean isMainCommand = false;

    public ExecutionCommand(final IExecutable executionCommand) {

        this.executionCommand = executionCommand;
    }

    public ExecutionCommand addRollbackCommand(final IExecutable rollbackCommand) {

        this.rollbackCommand = rollbackCommand;
        return this;
    }


    public ExecutionCommand setIsMainCommand() {

        this.isMainCommand = true;
        return this;
    }


    public boolean isMainCommand() {
        return this.isMainCommand;
    }


    /**
     * Returns true only when the main executable finished without an execution exception. The
     * rollback's own outcome is ignored, so the method returns false even when the rollback also
     * fails.
     */
    public boolean run(IExecutorPool executorPool) {
        boolean rollbackTransaction = executeCommand(executorPool, this.executionCommand);

        if (rollbackTransaction && this.rollbackCommand != null) {
            executeCommand(executorPool, this.rollbackCommand);
        }

        return !rollbackTransaction;
    }


    public boolean executeCommand(IExecutorPool executorPool, IExecutable executable) {
        // Starts as true so that a Throwable from the pool, caught below, counts as a failure and
        // leads run to execute the rollback.
        boolean rollbackTransaction = true;
        try {
            rollbackTransaction = executorPool.executeInUIE(executable, WorkLogManager.getInstance().getCurrentSource(),
                                                            ExecutorOperationPriority.STATEMENT_EXECUTION)
                                              .hasExecutionException();

        } catch (Throwable e) {
            Logger.getLogger(this.getClass()).error(e);
        } finally {
            // Placed in finally so listeners receive AFTER_FETCH even when execution threw.
            fireAfterFetch(executorPool, executable);
        }
        return rollbackTransaction;
    }


    private void fireAfterFetch(IExecutorPool executorPool, IExecutable cmd) {
        cmd.fireSqlExecutionEvent(new CommandExecutionEvent(executorPool.getConnector(),
                                                            ICommandExecutionListener.CommandExecutionEventType.AFTER_FETCH, cmd));
    }
}
