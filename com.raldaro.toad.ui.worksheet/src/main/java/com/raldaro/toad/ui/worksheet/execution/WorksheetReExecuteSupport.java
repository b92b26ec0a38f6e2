/*
 * Re-runs a worksheet statement whose result is already shown. It can run the statement as it
 * stood, with the current text and column filters added, or as new text written into the editor
 * first. Each run builds a fresh executable from the original command and schedules a re-execution
 * job that replaces the original statement result. The first SQL and parameters travel in result
 * metadata, so repeated filtering always starts from the unfiltered query. The injected fields
 * must be set before any public method is called.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupport;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IWorksheetResultController;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.editing.api.EditingState;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;
import com.raldaro.toad.ui.worksheet.api.IDocumentModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;

class WorksheetReExecuteSupport implements IReExecuteSupport {

    private final IExecutable originalCommand;
    private final IStatementResult originalStatementResult;
    private final IWorksheetResultController resultController;
    private final IExecutorPool executorPool;
    private final IResult result;
    private final IDocumentModifier documentModifier;
    @Inject
    private UISynchronize sync;
    @Inject
    private IEclipseContext context;
    @Inject
    private ReExecutionJobFactory reExecutionJobFactory;
    @Inject
    private ExecutableFactory executableFactory;
    /**
     * Builds the filtered SQL text. Whether it wraps the query or edits its WHERE depends on
     * whether the original result is editable.
     */
    private final WhereConditionAppender wherePositionAppender;

    public WorksheetReExecuteSupport(IStatementResult originalStatementResult, IExecutable originalCommand,
        IWorksheetResultController resultController, IExecutorPool executorPool, IResult result,
        IDocumentModifier documentModifier, WhereConditionAppender wherePositioner) {
        this.originalStatementResult = originalStatementResult;
        this.originalCommand = originalCommand;
        this.resultController = resultController;
        this.executorPool = executorPool;
        this.result = result;
        this.documentModifier = documentModifier;
        wherePositionAppender = wherePositioner;
    }

    /**
     * An empty text filter still lets active column filters apply, because shouldAppendToWhere
     * also checks them.
     */
    @Override
    public void reExecute() {
        reExecute(new FilterAction(""), Collections.emptyList());
    }

    /**
     * The new executable is derived from the original command with only its text swapped, and then
     * receives parameters built from the metadata.
     */
    private Job createNewStatementExecutionJob(String newStatement, Map<String, Object> metadata) {
        IExecutable newStatementCommand = executableFactory.createExecutable(originalCommand, newStatement);
        setCommandParameters(newStatementCommand, metadata);
        return reExecutionJobFactory.createJob(executorPool, newStatementCommand, resultController,
            result, originalStatementResult, documentModifier, context, metadata);
    }

    /**
     * Original parameters come first, followed by the non-null bind values of the filtered
     * columns, in that order. For example, original parameters [5] with column bind values "x" and
     * null give [5, "x"]. Bind values are added only when ORIGINAL_SQL is in the metadata, so an
     * empty map yields an empty parameter array.
     */
    private void setCommandParameters(IExecutable newStatementCommand, Map<String, Object> metadata) {
        List<Object> parameters = new ArrayList<>();
        Object[] originalParameters = (Object[]) metadata.get("ORIGINAL_PARAMETERS");
        Optional.ofNullable(originalParameters).ifPresent(op -> parameters.addAll(Stream.of(originalParameters).collect(Collectors.toList())));
        if (metadata.containsKey("ORIGINAL_SQL")) {
            parameters.addAll(getFilterProvider().map(fp -> fp.getFilteredColumns()
                .stream()
                .map(c -> c.bindValue)
                .filter(bv -> bv != null)
                .collect(Collectors.toList())).orElse(new ArrayList<>()));
        }
        newStatementCommand.setParameter(parameters.toArray());
    }

    @Override
    public void reExecute(FilterAction filterAction, List<SortColumn> sortColumns) {
        StringBuilder newSql = new StringBuilder();
        // Prefers the stored original SQL, so a new filter replaces the previous one instead of
        // being stacked onto already filtered text.
        String sql = (String) Optional.ofNullable(originalStatementResult.getMetadata("ORIGINAL_SQL"))
            .orElse(originalCommand.getSource());
        Optional<FilterProvider> filterProvider = getFilterProvider();
        if (shouldAppendToWhere(filterAction, filterProvider)) {
            newSql.append(wherePositionAppender.appendWhereCondition(sql, filterAction, filterProvider, isSimpleSelect()));
        } else {
            newSql.append(sql);
        }

        // The existing metadata is copied first, and the original SQL and parameters are then
        // fixed to their earliest values. Every later result in a chain of re-runs therefore still
        // points at the unfiltered query.
        Map<String, Object> metadata = new HashMap<>();
        metadata.putAll(originalStatementResult.getMetadata());
        metadata.put("ORIGINAL_SQL",
            Optional.ofNullable(originalStatementResult.getMetadata("ORIGINAL_SQL")).orElse(originalCommand.getSource()));
        metadata.put("ORIGINAL_PARAMETERS", Optional
            .ofNullable(originalStatementResult.getMetadata("ORIGINAL_PARAMETERS"))
            .orElse(originalCommand.getParameters()));

        Job executionJob = createNewStatementExecutionJob(newSql.toString(), metadata);
        // The job's injected fields are filled here, after the factory has published the listeners
        // in the same context and before it is scheduled.
        ContextInjectionFactory.inject(executionJob, context);
        executionJob.setName("SQL Editor Script Execution"); //$NON-NLS-1$
        executionJob.setPriority(Job.LONG);
        executionJob.schedule();
    }

    /**
     * Only a result in the EDITABLE state counts as a simple select. Every other state makes the
     * appender wrap the query as a subquery.
     */
    private boolean isSimpleSelect() {
        if (originalStatementResult.getEditingSupport().getEditingState() == EditingState.EDITABLE) {
            return true;
        }
        return false;
    }

    /**
     * Filtering is applied when there is text in the filter or any filtered column. Otherwise the
     * SQL is run unchanged.
     */
    private boolean shouldAppendToWhere(FilterAction filterAction, Optional<FilterProvider> filterProvider) {
        if (filterAction.getFilter().isEmpty() && !columnFilteringActive(filterProvider)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the filter provider stored on the first selected result of the result controller in the
     * context. It is empty when no result is selected or the metadata entry is absent.
     */
    private Optional<FilterProvider> getFilterProvider() {
        List<IStatementResult> selectedStatementsResult = context.get(IResultController.class).getSelectedResults();
        return selectedStatementsResult.stream()
            .findFirst()
            .map(result -> result.getMetadata("FILTER_PROVIDER"))
            .map(FilterProvider.class::cast);
    }

    private boolean columnFilteringActive(Optional<FilterProvider> filterProvider) {
        // An absent provider counts as no column filtering.
        return filterProvider.map(fp -> !fp.getFilteredColumns().isEmpty()).orElse(Boolean.FALSE);
    }

    @Override
    public void replaceStatementAndExecute(String newStatement) {
        // Replaces exactly the span the original command occupied in the editor, waiting on the UI
        // thread until that is done before the job is created.
        sync.syncExec(() -> documentModifier.replaceContent(originalCommand.getOffset(),
            originalCommand.getSource().length(), newStatement));

        // An empty map means no original parameters and no column bind values are passed. It also
        // means the new result starts a fresh metadata chain.
        Job executionJob = createNewStatementExecutionJob(newStatement, new HashMap<>());
        ContextInjectionFactory.inject(executionJob, context);
        executionJob.setName("SQL Editor Script Execution"); //$NON-NLS-1$
        executionJob.setPriority(Job.LONG);
        executionJob.schedule();
    }

    @Override
    public boolean isStatementInEditorUnchanged() {
        // The value is read on the UI thread inside the lambda. The AtomicBoolean carries it out,
        // and syncExec has already waited for the lambda, so it is set before get is called.
        AtomicBoolean isUnchanged = new AtomicBoolean();
        sync.syncExec(() -> isUnchanged
            .set(documentModifier.isContentPartEqual(originalCommand.getOffset(), originalCommand.getSource())));
        return isUnchanged.get();
    }

}
