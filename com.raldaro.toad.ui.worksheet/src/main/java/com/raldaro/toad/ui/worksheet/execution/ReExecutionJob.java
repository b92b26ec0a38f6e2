/*
 * Background job that runs one rebuilt command through the executor pool and publishes the outcome
 * to the result view. Its injected fields come from the shared context that the job factory fills,
 * and they are populated only when the caller injects the job, which must happen before it is
 * scheduled. When a run fails or yields no result set, the command is closed and the view is
 * emptied. Otherwise a statement result is built, tagged with the carried metadata, and swapped in
 * for the old one. Any lock or edit mode that was on before the run is then put back.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.api.SingleJobComponentJob;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.editing.api.EditingState;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;
import com.raldaro.toad.ui.worksheet.execution.listeners.ExecutionStatsListener;
import com.raldaro.toad.ui.worksheet.execution.listeners.InfoPanelExecutionListener;
import com.raldaro.toad.util.logging.Logger;

import java.sql.SQLException;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class ReExecutionJob extends SingleJobComponentJob {
    private final IDocumentModifier documentModifier;
    private final IExecutable reExecuteCommand;
    private final IResult result;
    private final IExecutorPool executorPool;
    /**
     * This field and the other injected fields stay null until the context injects the job, so the
     * job cannot run before that.
     */
    @Inject
    private WorkLogManager workLogManager;
    @Inject
    private ExecutionResultProcessorFactory executionResultProcessorFactory;
    private final IEclipseContext context;
    @Inject
    private ExecutionStatsListener executionStatsListener;
    @Inject
    private InfoPanelExecutionListener infoPanelExecutionListener;
    @Inject
    private ResultChangeListener resultChangeListener;
    /**
     * Metadata carried over from the replaced result, for example the original SQL and parameters,
     * so that later re-executions can find them on the new result.
     */
    private final Map<String, Object> resultMetadata;

    public ReExecutionJob(IExecutorPool executorPool, IExecutable reExecuteCommand, IResult result,
        IDocumentModifier documentModifier, Map<String, Object> resultMetadata, IEclipseContext context) {
        // The context must already hold an ISingleJobComponent, which is handed to the base job.
        super("SQL Editor Script Execution", context.get(ISingleJobComponent.class));
        this.executorPool = executorPool;
        this.reExecuteCommand = reExecuteCommand;
        this.result = result;
        this.documentModifier = documentModifier;
        this.resultMetadata = resultMetadata;
        this.context = context;

    }

    private void handleException(Exception e) {
        Logger.getLogger(getClass()).error(e);
    }

    /**
     * Listeners receive the AFTER_FETCH event while the command is still open, and only then is it
     * closed. Each failure path in run calls this before emptying the view.
     */
    private void cleanup() {
        reExecuteCommand.fireSqlExecutionEvent(new CommandExecutionEvent(executorPool.getConnector(),
            ICommandExecutionListener.CommandExecutionEventType.AFTER_FETCH, reExecuteCommand));
        reExecuteCommand.close();
    }

    /**
     * True unless the result is both valid and a result set. For example, a valid result that only
     * reports an update count still counts as invalid, so the view is emptied.
     */
    private boolean isCommandResultInvalid() {
        if (!(reExecuteCommand.getResult().isValid() && reExecuteCommand.getResult().isResultSet())) {
            return true;
        }
        return false;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // Read before the command runs, while the editor part still shows the result that is about
        // to be replaced.
        EditingState editingState = getEditingState();
        // Registered before execution so both listeners receive the command's own events,
        // including the AFTER_FETCH fired during cleanup.
        initExecutionListeners();
        IExecutionResult executionResult = executorPool.executeInUIE(reExecuteCommand, workLogManager.getCurrentSource(),
            ExecutorOperationPriority.STATEMENT_EXECUTION);
        // Cleaned up like the invalid-result path before the view is emptied.
        if (executionResult.hasExecutionException()) {
            cleanup();
            resultChangeListener.emptyResult();
            return Status.OK_STATUS;
        }
        // Reached only when execution raised no exception. A result set is still required before a
        // statement result can be built.
        if (isCommandResultInvalid()) {
            cleanup();
            resultChangeListener.emptyResult();
            return Status.OK_STATUS;
        }

        try {
            ExecutionResultProcessor executionResultProcessor = executionResultProcessorFactory
                .createExecutionResultProcessor(executorPool, reExecuteCommand, result, documentModifier, context);
            // Metadata is added after the processor builds the result. This keeps ORIGINAL_SQL and
            // ORIGINAL_PARAMETERS on it for the next filter or re-run.
            IStatementResult statementResult = executionResultProcessor.createStatementResult(executionResult);
            statementResult.addAllMetadata(resultMetadata);
            resultChangeListener.statementReExecuted(statementResult);
            // OTHER covers a context with no result editor part, so nothing is restored in that
            // case.
            if (!EditingState.OTHER.equals(editingState)) {
                restoreEditingState(statementResult, editingState);
            }
            return Status.OK_STATUS;
        } catch (CoreException | SQLException e) {
            handleException(e);
            cleanup();
            resultChangeListener.emptyResult();
            return Status.CANCEL_STATUS;
        }
    }

    /**
     * Editing is re-enabled for every state passed in. Only LOCKED also attaches a listener that
     * locks the new result set again, so EDITABLE returns as plain editable.
     */
    private void restoreEditingState(IStatementResult statementResult, EditingState editingState) {
        IE4ResultEditorPart resultEditorPart = context.get(IE4ResultEditorPart.class);
        if (resultEditorPart == null) {
            return;
        }
        IEditStateInfoProvider editStateInfoProvider = resultEditorPart.getEditStateInfoProvider();

        // LOCKED adds the listener, while EDITABLE skips it and goes straight to enabling editing.
        if (EditingState.LOCKED.equals(editingState)) {
            statementResult.addEditingSupportStateListener(new LockEditableResultSetListener(statementResult, resultEditorPart));
        }
        editStateInfoProvider.enableEditing();
    }

    /**
     * Falls back to OTHER when the context has no result editor part, which makes run skip the
     * restore step.
     */
    private EditingState getEditingState() {
        IE4ResultEditorPart resultEditorPart = context.get(IE4ResultEditorPart.class);
        EditingState editingState;
        if (resultEditorPart == null) {
            editingState = EditingState.OTHER;
        } else {
            IEditStateInfoProvider editStateInfoProvider = resultEditorPart.getEditStateInfoProvider();
            editingState = editStateInfoProvider.getEditingState();
        }
        return editingState;
    }

    private void initExecutionListeners() {
        reExecuteCommand.addSqlExecutionListener(executionStatsListener);
        reExecuteCommand.addSqlExecutionListener(infoPanelExecutionListener);
    }

}
