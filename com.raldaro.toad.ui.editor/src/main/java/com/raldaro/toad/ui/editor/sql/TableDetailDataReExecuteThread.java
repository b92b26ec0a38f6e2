/*
 * Re-runs a table-detail statement as a fresh copy of the original command and swaps the new
 * statement result into the existing result view. run builds an Executable from the original's
 * source, original source, position and parameters, attaches a ReExecutionListener that reports
 * timing or errors to the status line, and hands it to the executor pool's executeInUIE. When the
 * returned result is a valid result set, processResult builds a new statement result, carries over
 * the original metadata, replaces the old one on the UI thread and then notifies the filter
 * listeners. Cancellation is only a flag read after execution returns; canceled, invalid or
 * controller-less runs fire AFTER_FETCH and close the command instead.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.executor.SqlExecutionAdapter;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.WorkLogService;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.ICancelableRunnable;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.ResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.StatementResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterResultListener;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osgi.util.NLS;

public class TableDetailDataReExecuteThread implements ICancelableRunnable {

    /**
     * Attached to each re-executed command; both callbacks deregister it, so it reacts to a single
     * run only.
     */
    class ReExecutionListener extends SqlExecutionAdapter {

        @Override
        protected void afterExecute(CommandExecutionEvent event) {
            // Clears the work log for the log source the command ran under before the success
            // message is shown.
            WorkLogService.getInstance().clearLog(logSource);
            // Execution time is read from the command's result and shown in milliseconds, for
            // example a value of 120 gives "Statement refresh processed. (120 msecs)".
            long duration = event.getCommand().getResult().getExecutionTime();
            StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.OK, NLS.bind("Statement refresh processed. ({0} msecs)", new Object[] { duration }))); //$NON-NLS-1$
            event.getCommand().removeSqlExecutionListener(this);
        }

        @Override
        protected void onExecutionException(CommandExecutionEvent event) {
            // Wrapping the exception in ReadableMessageThrowableDecorator turns it into message
            // text for the error status line.
            final String errorText = new ReadableMessageThrowableDecorator(event.getCommand().getResult().getException()).getMessage();
            StatusMessageService.getInstance().showMessage(new StatusMessageEvent(StatusMessageEventType.ERROR, errorText));
            event.getCommand().removeSqlExecutionListener(this);
        }
    }

    /**
     * Set by cancel and read only in executeCommand after execution has returned, so it does not
     * interrupt a run already in progress.
     */
    private boolean canceled = false;

    private final IConnector connector;
    private final IResultController resultController;
    private final IExecutorPool executorPool;
    /**
     * Supplies the SQL text, offset, size and parameters copied into the new command, and is also
     * handed to the new statement result.
     */
    private final IExecutable originalCommand;
    private final SqlScript script;
    private final IResult result;
    /**
     * The statement result being replaced; its metadata is copied onto the new result and it is
     * the key used by replaceStatementResult.
     */
    private final IStatementResult originalStatementResult;
    private final List<IFilterResultListener> listeners;
    private final ILogSource logSource;

    public TableDetailDataReExecuteThread(IConnector connector, IResultController resultController, IExecutorPool executorPool, IExecutable originalCommand,
            SqlScript script, IResult result, IStatementResult originalStatementResult, List<IFilterResultListener> listeners, ILogSource logSource) {
        this.connector = connector;
        this.resultController = resultController;
        this.executorPool = executorPool;
        this.originalCommand = originalCommand;
        this.script = script;
        this.result = result;
        this.originalStatementResult = originalStatementResult;
        this.listeners = listeners;
        this.logSource = logSource;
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
        // Execute
        final Executable command = createExecutable();
        executeCommand(command);
    }

    protected void fireAfterFetch(IExecutable cmd) {
        cmd.fireSqlExecutionEvent(new CommandExecutionEvent(connector, ICommandExecutionListener.CommandExecutionEventType.AFTER_FETCH, cmd));
    }

    protected Executable createExecutable() {
        // A new command is built rather than re-running the original, so it carries its own
        // listener and INTERNAL log level.
        Executable command = new Executable(originalCommand.getSource(), ";"); //$NON-NLS-1$
        command.setOriginalSource(originalCommand.getOriginalSource());
        command.setLogLevel(IExecutable.LogLevel.INTERNAL);
        command.addSqlExecutionListener(new ReExecutionListener());
        // Keeps the original offset and size so the new command covers the same span of the
        // script.
        command.setPosition(originalCommand.getOffset(), originalCommand.getSize());
        command.setParameter(originalCommand.getParameters());
        return command;
    }

    protected void handleException(Exception e, Executable command) {
        Logger.getLogger(getClass()).error(e);
        // Still fires AFTER_FETCH before closing, so the command's listeners see the end of the
        // run even when result processing failed.
        fireAfterFetch(command);
        command.close();
    }

    protected void executeCommand(Executable command) {
        final IExecutionResult executionResult = executorPool.executeInUIE(command, logSource, ExecutorOperationPriority.STATEMENT_EXECUTION);
        // On an execution exception nothing is fired or closed here; error reporting is left to
        // the ReExecutionListener's onExecutionException.
        if (executionResult.hasExecutionException()) {
            return;
        }

        // Stops without building a result when there is no controller to show it, the run was
        // canceled, or the result is not a valid result set.
        if (resultController == null || hasCanceled() || isCommandResultInvalid(command)) {
            fireAfterFetch(command);
            command.close();
            return;
        }

        processResult(command, executionResult);
    }

    private boolean isCommandResultInvalid(Executable command) {
        // Invalid means the result failed validation or is not a result set; either alone is
        // enough.
        return !command.getResult().isValid() || !command.getResult().isResultSet();
    }

    protected void processResult(Executable command, IExecutionResult executionResult) {
        try {
            final IStatementResult statementResult = createStatement(command, executionResult);
            statementResult.addAllMetadata(originalStatementResult.getMetadata());

            // syncExec runs updateUI on the UI thread and blocks until it finishes, so filter
            // listeners are notified only after the view holds the new result.
            E4Services.getUISynchronize().syncExec(() -> updateUI(statementResult));

            // Reached only when creation and the UI update both succeeded; the exception path
            // skips the filter listeners.
            listeners.forEach(IFilterResultListener::filterSuccessful);
        } catch (Exception e) {
            handleException(e, command);
        }
    }

    protected void updateUI(IStatementResult statementResult) {
        // Swaps the result in place inside the shared IResult, then sets it again as the
        // controller input so the view refreshes.
        result.replaceStatementResult(originalStatementResult, statementResult);
        resultController.setResultInput(result);
    }

    protected IStatementResult createStatement(Executable command, IExecutionResult executionResult) throws Exception {
        DataModelFactoryProvider dataModelProvider = E4Services.getDataModelProvider();
        IEclipseContext context = resultController.getContext();

        IDataModelFactory dataModelFactory = dataModelProvider.createTableDetailDataModelFactory();
        IResultFactory resultFactory = ResultFactoryProvider.getInstance().createResultFactory(context);
        // The new result's re-execute support is built around this re-executed command, not the
        // original, so a later refresh starts from it.
        IReExecuteSupportFactory reExecuteSupportFactory = new ReExecuteSupportFactory(connector, resultController, executorPool, command, script, result,
                logSource);

        // Note that originalCommand, not the re-executed command, is passed in here.
        return StatementResultFactoryProvider.getInstance().createResultFactory(context).createNewStatementResult(executorPool, originalCommand, dataModelFactory,
                executionResult, resultFactory, result, reExecuteSupportFactory, EditingComponent.TABLE_DETAIL);
    }
}
