/*
 * Re-runs an earlier SQL statement on a background thread and shows the fresh result. run copies
 * the original command, executes the copy through the executor pool and, when it succeeded, was
 * not canceled and returned a valid result set, builds a new statement result and passes it to the
 * subclass's updateUI on the UI thread. Other outcomes clear the viewer or fire AFTER_FETCH and
 * close the command.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.log.LogSource;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.ICancelableRunnable;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.ResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.StatementResultFactoryProvider;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.util.logging.Logger;

public abstract class AbstractReExecuteThread implements ICancelableRunnable {

    /**
     * Checked by executeCommand only after the pool returns, so cancel does not interrupt a
     * running statement here; it keeps the result from being shown and leads to the command being
     * closed.
     */
    private boolean canceled = false;
    private final IResultController resultController;
    private final IExecutorPool executorPool;
    private final IConnector connector;
    private final IExecutable originalCommand;
    private final SqlScript script;
    private final IResult result;

    private final IStatementResult originalStatementResult;

    public AbstractReExecuteThread(final IConnector connector, final IResultController resultController,
            final IExecutorPool executorPool, final IExecutable originalCommand, final SqlScript script,
            final IResult result, final IStatementResult originalStatementResult) {
        this.connector = connector;
        this.resultController = resultController;
        this.executorPool = executorPool;
        this.originalCommand = originalCommand;
        this.script = script;
        this.result = result;
        this.originalStatementResult = originalStatementResult;
    }

    /**
     * Runs on the UI thread through syncExec, so the calling background thread waits until the
     * viewer holds the empty result.
     */
    void clearResultsetViewer() {
        E4Services.getUISynchronize().syncExec(() -> resultController.setResultInput(IResult.EMPTY_RESULT));
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean hasCanceled() {
        return canceled;
    }

    @Override
    public void run() {
        final Executable command = createExecutable();
        executeCommand(command);
    }

    protected void fireAfterFetch(final IExecutable cmd) {
        cmd.fireSqlExecutionEvent(new CommandExecutionEvent(connector,
                ICommandExecutionListener.CommandExecutionEventType.AFTER_FETCH, cmd));
    }

    /**
     * Builds a fresh command rather than reusing the original: source with ";" as second argument,
     * original source, offset and size, and parameters are copied, so the new run sees the same
     * text and bindings.
     */
    protected Executable createExecutable() {
        final Executable command = new Executable(originalCommand.getSource(), ";");
        command.setOriginalSource(originalCommand.getOriginalSource());
        command.setPosition(originalCommand.getOffset(), originalCommand.getSize());
        command.setParameter(originalCommand.getParameters());
        return command;
    }

    /**
     * Used when building or showing the new result fails: it logs, fires AFTER_FETCH so listeners
     * see the fetch end, closes the command, then empties the viewer.
     */
    protected void handleException(final Exception e, final Executable command) {
        Logger.getLogger(getClass()).error(e);
        fireAfterFetch(command);
        command.close();
        clearResultsetViewer();
    }


    protected void executeCommand(final Executable command) {
        final IExecutionResult executionResult = executorPool.executeInUIE(command,
                WorkLogManager.getInstance().getCurrentSource(), ExecutorOperationPriority.STATEMENT_EXECUTION);
        // On an execution error the viewer is cleared, provided a controller exists; no
        // AFTER_FETCH is fired on this path.
        if (executionResult.hasExecutionException()) {
            if (resultController != null) {
                clearResultsetViewer();
            }
        } else {
            // A result is shown only with a controller present, no cancel and a valid result set;
            // for example a canceled run, or a statement with no result set, goes to the else
            // branch, which fires AFTER_FETCH and closes the command.
            if (resultController != null && !hasCanceled() && !isCommandResultInvalid(command)) {
            	processResult(command, executionResult);
            } else {
                fireAfterFetch(command);
                command.close();
            }
        }
    }

    /**
     * Rejects the query when
     * 1) the result of the command is not valid or
     * 2) no result set is returned from the query.
     * 
     * @param command the executed command
     * @return true if the result cannot be shown
     */
    private boolean isCommandResultInvalid(final Executable command) {
        return !command.getResult().isValid() || !command.getResult().isResultSet();
    }

    /**
     * The statement result is built on the calling thread and only updateUI is switched to the UI
     * thread; an exception while building goes to handleException.
     */
    protected void processResult(final Executable command, final IExecutionResult executionResult) {
        try {
            final IStatementResult statementResult = createStatement(command, executionResult);
            E4Services.getUISynchronize().syncExec(() -> updateUI(statementResult));
        } catch (final Exception e) {
            handleException(e, command);
        }
    }

    protected abstract void updateUI(IStatementResult statementResult);

    /**
     * Both factories are chosen by the original statement result's context, so the new result is
     * of the same kind; the re-execute support factory gets the new command, so later
     * re-executions start from this run's command, not the original.
     */
    protected IStatementResult createStatement(final Executable command, final IExecutionResult executionResult) throws Exception {
        final DataModelFactoryProvider dataModelProvider = E4Services.getDataModelProvider();
        final IDataModelFactory dataModelFactory = dataModelProvider.createFactory();
        final IResultFactory resultFactory = ResultFactoryProvider.getInstance()
                .createResultFactory(originalStatementResult.getContext());
        final IReExecuteSupportFactory reExecuteSupportFactory = new ReExecuteSupportFactory(connector, resultController,
                executorPool, command, script, result, new LogSource());

        final IStatementResult statementResult = StatementResultFactoryProvider.getInstance()
                .createResultFactory(originalStatementResult.getContext())
                .createNewStatementResult(executorPool, command, dataModelFactory, executionResult, resultFactory, result,
                		reExecuteSupportFactory, EditingComponent.WORKSHEET);
        return statementResult;
    }

    public IResult getResult() {
        return result;
    }

    public IStatementResult getOriginalStatementResult() {
        return originalStatementResult;
    }
}
