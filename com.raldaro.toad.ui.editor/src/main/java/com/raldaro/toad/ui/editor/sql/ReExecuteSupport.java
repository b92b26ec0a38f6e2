/*
 * Lets a shown statement result be re-run, either with new filter and sort settings or with a
 * replacement statement. Both paths rewrite the source of the one shared command in place and then
 * start a low-priority thread: TableDetailDataReExecuteThread for filtering and sorting,
 * ReplaceStatementExecutionThread for a replacement. The command must be an Executable, since its
 * original source is set through a cast.
 */
package com.raldaro.toad.ui.editor.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupport;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterResultListener;
import com.raldaro.toad.ui.execution.result.api.filter.WhereConditionCreator;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ReExecuteSupport implements IReExecuteSupport {

    private final IConnector connector;
    private final IResultController resultController;
    private final IExecutable command;
    private final IResult result;
    private final IExecutorPool executorPool;
    private final SqlScript script;
    private final IStatementResult statementResult;
    private final ILogSource logSource;

    public ReExecuteSupport(final IConnector connector, final IResultController resultController, final IExecutorPool executorPool,
            final IExecutable command, final SqlScript script, final IResult result, final IStatementResult statementResult,
            final ILogSource logSource) {
        this.connector = connector;
        this.resultController = resultController;
        this.executorPool = executorPool;
        this.command = command;
        this.result = result;
        this.script = script;
        this.statementResult = statementResult;
        this.logSource = logSource;
    }

    @Override
    public void reExecute() {
        // An empty filter and no sort columns rebuild the statement from its base select, still
        // applying any active column filters and the fetch limit.
        reExecute(new FilterAction(""), Collections.emptyList()); 
    }

    private Optional<FilterProvider> getFilterProvider() {
        // The provider is read from the statement result's metadata under "FILTER_PROVIDER"; a
        // missing entry gives an empty Optional.
        return Optional.ofNullable((FilterProvider) statementResult.getMetadata("FILTER_PROVIDER"));
    }

    @Override
    public void reExecute(final FilterAction action, final List<SortColumn> sortColumns) {
        // The new statement starts from the statement result's script, and the empty ordering map
        // means no sort column is cast to text.
        final String changedStatement = new GridDataSelectStatement(statementResult.getScript(), action, sortColumns,
                connector.getTextHelper(), EdgePreferences.getInstance(), Collections.emptyMap(), new BaseSelectCreator(statementResult.getScript(), connector.getLanguage()),
                getFilterProvider(), new WhereConditionCreator(connector.getTextHelper())).create();

        final SqlScript sqlScript = new SqlScript();
        sqlScript.append(changedStatement);
        command.setSource(changedStatement);
        // Parameters are replaced only when a filter provider exists; otherwise the command keeps
        // its earlier parameters.
        setCommandParameters();

        ((Executable) command).setOriginalSource(changedStatement);
        
        // The filter action's listeners go to the thread.
        reExecuteTableData(action.getListeners());
    }

    private void setCommandParameters() {
        // Binds one parameter per filtered column that has a non-null bind value, in the
        // provider's column order.
        getFilterProvider().ifPresent(fp -> command.setParameter(fp.getFilteredColumns().stream()
                .map(c -> c.bindValue).filter(bv -> bv != null).collect(Collectors.toList()).toArray()));
    }

    private void reExecuteTableData(final List<IFilterResultListener> filterResultListeners) {
        final Runnable reExecuteRunnable = new TableDetailDataReExecuteThread(connector, resultController, executorPool, command, script,
                result, statementResult, filterResultListeners, logSource);
        executeRunnable(reExecuteRunnable);
    }

    @Override
    public void replaceStatementAndExecute(final String newStatement) {
        // Unlike reExecute, the new text is used as given and the thread receives a script holding
        // just that statement, not the original script.
        final SqlScript sqlScript = new SqlScript();
        sqlScript.append(newStatement);
        command.setSource(newStatement);
        ((Executable) command).setOriginalSource(newStatement);

        final Runnable reExecutionRunnable = new ReplaceStatementExecutionThread(connector, resultController, executorPool, command,
                sqlScript, result, statementResult);

        executeRunnable(reExecutionRunnable);
    }

    private void executeRunnable(final Runnable runnable) {
        // Each call starts its own thread at minimum priority, so re-executions are not queued
        // against one another here.
        final Thread executionThread = new Thread(runnable);
        executionThread.setName("SQL Editor Script Re-Execution"); //$NON-NLS-1$
        executionThread.setPriority(Thread.MIN_PRIORITY);
        executionThread.start();
    }

    @Override
    public boolean isStatementInEditorUnchanged() {
        return false;
    }
}
