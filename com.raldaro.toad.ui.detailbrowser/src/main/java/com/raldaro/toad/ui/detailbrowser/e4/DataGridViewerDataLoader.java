/*
 * Builds a SELECT for a queryable object, runs it through the connector's executor pool at
 * data-fetch priority, and wraps the outcome in a result that the data grid can show. loadContent
 * chooses the where filter and the controller's sort columns, builds a select generator, and hands
 * it to loadResult. loadResult switches the progress indicator and status line on around the
 * execution, and the finally block switches progress off again. On a CoreException, SQLException
 * or CommandExecutionException it logs, shows an error status and returns IResult.EMPTY_RESULT
 * instead of throwing. The injected context, work log manager and data model provider must be set
 * before loading, because both loadResult and createInputForViewer read them.
 */
package com.raldaro.toad.ui.detailbrowser.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.CommandExecutionEvent;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.IProgressVisualizable;
import com.raldaro.toad.ui.detailbrowser.AbstractDataGridSelectExecutableGenerator;
import com.raldaro.toad.ui.detailbrowser.DataGridSelectExecutableGeneratorFactory;
import com.raldaro.toad.ui.editor.sql.ReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultFactory;
import com.raldaro.toad.ui.execution.result.api.StatementResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.filter.FilterContext;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;

import javax.inject.Inject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.osgi.util.NLS;

public class DataGridViewerDataLoader {

	@Inject
	private IEclipseContext context;
	@Inject
	private WorkLogManager workLogManager;

	@Inject
	private DataModelFactoryProvider dataModelProvider;

	/**
	 * Passed unchanged to the select generator factory on every load; it is fixed for the loader's
	 * lifetime.
	 */
	private final boolean hasIdentifiedRow;
	private final IResultFactory resultFactory;
	private final IResultController controller;
	private final IConnector connector;
	private final IProgressVisualizable progressVisualizable;
	private final IStatusEventProvider statusEventProvider;
	private final IEdgePreferences preferences;
	private final ILogSource logSource;

	public DataGridViewerDataLoader(IResultController controller, IConnector connector, boolean hasIdentifiedRow, IProgressVisualizable progressVisualizable,
        IStatusEventProvider statusEventProvider, IEdgePreferences preferences, IResultFactory resultFactory, ILogSource logSource) {
		this.controller = controller;
		this.connector = connector;
		this.hasIdentifiedRow = hasIdentifiedRow;
		this.progressVisualizable = progressVisualizable;
		this.statusEventProvider = statusEventProvider;
		this.preferences = preferences;
		this.resultFactory = resultFactory;
		this.logSource = logSource;
	}

	/**
	 * Creates a select executable, and loads the content.
	 *
	 * @param monitor    used to track progress of loading.
	 * @param queryable  used to build the select statement.
	 * @param filterCtxt filters to apply to the load.
	 *
	 * @return contents of the result.
	 */
	public IResult loadContent(final IProgressMonitor monitor, final IQueryable queryable, FilterContext filterCtxt) {
		String name = queryable.getScriptName(true);
		// The factory combines the object, the chosen where filter, the controller's current sort
		// columns, the connector, the preferences and hasIdentifiedRow, so each call reads the
		// sort order as it is at that moment.
		AbstractDataGridSelectExecutableGenerator selectExecutableGenerator = new DataGridSelectExecutableGeneratorFactory(
		        queryable, getWhereFilterValue(filterCtxt), controller.getSortColumns(), connector, preferences, hasIdentifiedRow).create();

		return loadResult(name, selectExecutableGenerator, monitor);
	}

	public IResult loadResult(final String name, AbstractDataGridSelectExecutableGenerator selectExecutableGenerator,
	        final IProgressMonitor monitor) {
		// With no executable yet, cancel(null) takes none of its branches, so loading goes on past
		// this check.
		if (monitor.isCanceled()) {
			cancel(null);
		}

		try {
			updateProgress(true);
			// In NLS.bind a doubled single quote yields one literal quote, so a name EMP shows as
			// Loading 'EMP' data.
			updateStatusMessage(StatusMessageEventType.PROGRESS, NLS.bind("Loading ''{0}'' data.", name));

			Executable selectExecutable = selectExecutableGenerator.createSelectExecutable();
			final IExecutorPool executorPool = connector.getExecutorPool();

			// The executable is run with the work log's current source and DATA_FETCH priority,
			// and its outcome comes back as an IExecutionResult.
			IExecutionResult executionResult = executorPool.executeInUIE(selectExecutable, workLogManager.getCurrentSource(),
			        ExecutorOperationPriority.DATA_FETCH);

			// Checked again after execution so that a cancel requested meanwhile stops the
			// statement and fires the AFTER_FETCH event.
			if (monitor.isCanceled()) {
				cancel(selectExecutable);
			}

			// Failures are carried inside the result rather than thrown, and rethrowing hands them
			// to this method's error handling, which logs them and shows the error status.
			if (executionResult.hasExecutionException()) {
				throw executionResult.getException();
			}
			return createInputForViewer(selectExecutable, executionResult);

		} catch (CoreException | SQLException | CommandExecutionException e) {
			Logger.getLogger(getClass()).error(e);
			updateStatusMessage(StatusMessageEventType.ERROR, NLS.bind("Loading of ''{0}'' data has failed.", name));
		} finally {

			// Runs on success and on failure, so the progress indicator is never left showing an
			// active job.
			updateProgress(false);
		}

		// Reached only after one of the caught exceptions, so callers get an empty result rather
		// than null.
		return IResult.EMPTY_RESULT;
	}

	/**
	 * Wraps the executable in a one-statement SqlScript for the re-execute support. It then builds
	 * a fresh result, a table-detail data model factory and one statement result tagged
	 * EditingComponent.TABLE_DETAIL, and adds that statement result to the result.
	 */
	private IResult createInputForViewer(Executable selectExecutable, IExecutionResult executionResult)
	        throws CoreException, SQLException {
		SqlScript script = new SqlScript();
		script.append(selectExecutable);
		IExecutorPool executorPool = connector.getExecutorPool();
		IResult result = resultFactory.createResult();
		IDataModelFactory dataModelFactory = dataModelProvider.createTableDetailDataModelFactory();
		IReExecuteSupportFactory reExecuteSupportFactory = new ReExecuteSupportFactory(connector, controller, executorPool, selectExecutable, script,
		        result, logSource);
		// The statement result factory is created from the injected Eclipse context, so it needs
		// injection to have happened first.
		IStatementResultFactory statementResultFactory = StatementResultFactoryProvider.getInstance().createResultFactory(context);
		IStatementResult stResult = statementResultFactory.createNewStatementResult(executorPool, selectExecutable, dataModelFactory, executionResult,
		        resultFactory, result, reExecuteSupportFactory, EditingComponent.TABLE_DETAIL);
		result.addStatementResult(stResult);
		return result;
	}

	/**
	 * The flag is set before updateProgress so the visualizer redraws with the new state.
	 */
	private void updateProgress(final boolean showLoading) {
		progressVisualizable.setHasActiveJob(showLoading);
		progressVisualizable.updateProgress();
	}

	private void updateStatusMessage(final StatusMessageEventType type, final String message) {
		StatusMessageService statusMessageService = StatusMessageService.getInstance();
		final StatusMessageEvent event = new StatusMessageEvent(type, message);
		statusMessageService.showMessage(statusEventProvider, event);
	}

	/**
	 * Public so callers can stop a running load; null does nothing. Otherwise it cancels the JDBC
	 * statement if the result holds one and fires AFTER_FETCH so listeners treat the fetch as
	 * over. If SQLException is thrown it is logged, and the status line is cleared with
	 * StatusMessageEvent.EMPTY in both cases.
	 */
	public void cancel(Executable selectExecutable) {
		if (selectExecutable != null) {
			try {
				if (selectExecutable.getResult().getStatement() != null) {
					selectExecutable.getResult().getStatement().cancel();
				}
				selectExecutable.fireSqlExecutionEvent(new CommandExecutionEvent(connector,
				        ICommandExecutionListener.CommandExecutionEventType.AFTER_FETCH, selectExecutable));
			} catch (SQLException e) {
				Logger.getLogger(getClass()).error(e);
			}

			EventBroker.getInstance().post(StatusMessageEvent.EMPTY);
		}
	}

	private String getWhereFilterValue(FilterContext filterContext) {
		// A non-empty where filter on the controller wins: if the controller holds DEPTNO = 10,
		// the filter context's filter is ignored.
		if (!Str.isEmpty(controller.getWhereFilterValue())) {
			return controller.getWhereFilterValue();
		}

		return filterContext.getFilter();
	}
}
