/*
 * Shows the rows of a queryable database object in a result grid, with sort and filter panels
 * above it, inside a detail-browser part. The constructor registers this object in the Eclipse
 * context under several controller interfaces, and setup adds a shared single-job controller, the
 * editability check and any filter context handed over by the parent part. _loadData asks the
 * loader for an IResult and passes it through syncExec to setResultInput, which disposes the old
 * result and, when one existed, calls _showData to put the single statement result into the grid.
 * Sort and filter requests re-execute that one statement with the current filter text and sort
 * columns. The loader and resultPart are only assigned in setResultSubpart, so that injection has
 * to happen before content is created or data is loaded.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.google.common.collect.Iterables;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.execution.SingleJobComponentController;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.IProgressVisualizable;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.api.constants.ModelConstants;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.detailbrowser.e4.DataGridViewerDataLoader;
import com.raldaro.toad.ui.e4.ToolbarController;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.ResultFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.api.filter.FilterContext;
import com.raldaro.toad.ui.execution.result.api.filter.IDataModelViewerFilterPanel;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterController;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterResultListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IColumnVisibilityListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IStatementResultContainerFactory;
import com.raldaro.toad.ui.execution.result.sort.api.IDataModelViewerSortPanel;
import com.raldaro.toad.ui.execution.result.sort.api.ISortController;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.PartIconProgressIndicatorListener;
import com.raldaro.toad.ui.progress.ProgressIndicatorHelper;
import com.raldaro.toad.ui.resultset.sort.DataModelViewerSortPanel;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MSnippetContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.MUILabel;
import org.eclipse.e4.ui.model.application.ui.basic.MCompositePart;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class DataSubpart extends AbstractSubpart
		implements IConnectorProvider, IResultController, ISortController, IFilterController, IColumnVisibilityListener,
		IRefreshablePart, ISingleJobComponent {

	/**
	 * Records whether the visited object was an ISqlTable: the table overload sets the flag and
	 * the general IDbo overload clears it. Which overload runs is decided by the dbo's accept
	 * method.
	 */
	static class IsEditableVisitor implements IDboVisitor, ISqlTableVisitor {
		private boolean editable = false;

		@Override
		public void visit(ISqlTable table) {
			editable = true;
		}

		@Override
		public void visit(IDbo dbo) {
			editable = false;
		}

		public boolean isEditable() {
			return editable;
		}
	}

	/**
	 * A single instance, visited once in setup. _showData reads its flag to decide whether to
	 * start analysis on the grid.
	 */
	private final IsEditableVisitor isEditableVisitor = new IsEditableVisitor();

	private IE4ResultEditorPart resultPart;

	@Inject
	private IStatementResultContainerFactory containerFactory;

	/**
	 * Starts as the EMPTY_RESULT sentinel rather than null, so setResultInput can always dispose
	 * the previous value and compare it by identity.
	 */
	private IResult resultInput = IResult.EMPTY_RESULT;

	@Inject
	private ResultFactoryProvider resultFactoryProvider;

	private DataGridViewerDataLoader loader;
	private IStatementResultContainer dataViewerInput;
	@Inject
	private IEventBroker eventBroker;
	private IDataModelViewerSortPanel sortPanel;
	private IDataModelViewerFilterPanel filterPanel;
	private ProgressIndicatorHelper progressIndicator;

	@Inject
	protected EModelService modelService;
	@Inject
	protected MApplication application;
	@Inject
	protected EPartService partService;
	private SingleJobComponentController singleJobController;

	private static final String DB_LABEL_KEY = "db_label";

	/**
	 * Model id of the result editor composite part, searched for inside the application's snippets
	 * in createContent.
	 */
	private static final String DATA_PART_ID = "com.raldaro.toad.ui.execution.result.resulteditor.compositepart";

	private final ToolbarController toolbarController;

	/**
	 * Assigned in createContent. It is empty when the toolbar has no item with that id, and then
	 * columnVisibilityChanged leaves the icon alone.
	 */
	private Optional<MToolItem> visibleColumnsToolItem;

	/**
	 * Captured once in setup and passed to every load, including reloads started by doRefresh.
	 */
	private FilterContext initialFilterContext;

	@SuppressWarnings("restriction")
	@Override
	protected void _loadData(IProgressMonitor monitor) {
		// Only objects that are IQueryable are loaded. For any other dbo, or no dbo, the current
		// result stays unchanged.
		OptionalInstance.ofOptional(getDbo(), IQueryable.class)
				.ifPresent(queryable -> loadQueryableData(monitor, queryable));
	}

	private void loadQueryableData(IProgressMonitor monitor, IQueryable queryable) {
		// The load runs with the caller's monitor, and the new result is then applied through
		// syncExec.
		IResult loadedInput = loader.loadContent(monitor, queryable, initialFilterContext);
		syncExec(() -> setResultInput(loadedInput));
	}

	@SuppressWarnings("restriction")
	private FilterContext getFilterContext() {
		// A filter context can be handed over in the parent part's transient data. Removing the
		// entry uses it up, so a later call returns FilterContext.EMPTY. The filter text is also
		// pushed into the filter panel so it shows what was applied.
		Map<String, Object> transientData = parentPart.getPart().getTransientData();
		if (transientData.containsKey(FilterContext.class.getName())) {
			FilterContext filterContext = (FilterContext) transientData.remove(FilterContext.class.getName());
			filterPanel.setFilter(filterContext.getFilter());
			return filterContext;
		}
		return FilterContext.EMPTY;
	}

	@Override
	protected void _showData(ISelection selection) {
		// Nothing is shown when the grid is disposed or the result has no statements. In that case
		// an empty status message is posted instead.
		if (!isDisposed() && !resultInput.getStatementResults().isEmpty()) {
			// getOnlyElement expects exactly one statement result and throws if there are more.
			IStatementResult statementResult = Iterables.getOnlyElement(resultInput.getStatementResults());
			dataViewerInput = containerFactory.create(Arrays.asList(statementResult));
			resultPart.setInput(dataViewerInput);
			// Analysis is started only when the visitor saw an ISqlTable in setup.
			if (isEditableVisitor.isEditable()) {
				resultPart.startAnalysis();
			}
			resultPart.getColumnVisibilityController().hideColumns();
		} else {
			EventBroker.getInstance().post(StatusMessageEvent.EMPTY);
		}
	}

	/**
	 * No loading placeholder is drawn here. Progress is shown on the part icon from scheduleJob
	 * instead.
	 */
	@Override
	protected void _showLoadingData() {
		// DO NOTHING
	}

	@Override
	public IConnector getConnector() {
		return parentPart.getConnector();
	}

	/**
	 * Registers this object in the context under each controller interface it implements, plus the
	 * MPart under "result_parent_part". The toolbar controller is injected last, so every one of
	 * these entries is already present when it is injected.
	 */
	@Inject
	public DataSubpart(IEclipseContext context, MPart part) {
		super();
		context.set("result_parent_part", part);
		context.set(IResultController.class, this);
		context.set(PartFocusControl.class, new PartFocusControl());
		context.set(IConnectorProvider.class, this);
		context.set(ILogSource.class, ILogSource.EMPTY);
		context.set(ISortController.class, this);
		context.set(ISingleJobComponent.class, this);
		context.set(IRefreshablePart.class, this);
		context.set(IFilterController.class, this);
		toolbarController = new ToolbarController();
		ContextInjectionFactory.inject(toolbarController, context);
	}

	@SuppressWarnings("restriction")
	@PostConstruct
	public void setup() {
		// An existing SingleJobComponentController in the context is reused, and one is created
		// only if none is there. Every lookup through this context therefore gets the same
		// instance.
		if (!context.containsKey(SingleJobComponentController.class)) {
			context.set(SingleJobComponentController.class,
					ContextInjectionFactory.make(SingleJobComponentController.class, context));
		}
		singleJobController = context.get(SingleJobComponentController.class);
		progressIndicator = new ProgressIndicatorHelper(new PartIconProgressIndicatorListener(part));
		// Editability is worked out once here and is not recomputed when data is reloaded.
		getDbo().ifPresent(dbo -> dbo.accept(isEditableVisitor));
		initialFilterContext = getFilterContext();
	}

	@Override
	protected void createContent(Composite parent, ESelectionService selectionService) {
		// The top composite holds the sort and filter panels and grabs width only. The second
		// composite below grabs both directions and holds the grid.
		Composite panelsComposite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(0, 1).spacing(0, 0).applyTo(panelsComposite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).applyTo(panelsComposite);
		panelsComposite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		sortPanel = new DataModelViewerSortPanel(panelsComposite, this);

		// createFilterPanel clears the part's children before adding the filter snippet. It
		// therefore has to run before the data snippet is added further down, or that snippet
		// would be removed.
		filterPanel = createFilterPanel(panelsComposite, this, getConnector());

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		// Searches every application snippet for the result editor part and clones it, so each
		// subpart gets its own instance. If it is not found, no grid snippet is added.
		MUIElement subSnippet = findSubSnippet(application, DATA_PART_ID);
		if (subSnippet != null) {
			MPart snippet = (MPart) modelService.cloneElement(subSnippet, null);

			// The JSON and geometry extended editors are hidden in the clone.
			setVisibilityFalse("com.raldaro.toad.ui.execution.result.extendededitor.json", snippet);
			setVisibilityFalse("com.raldaro.toad.ui.execution.result.extendededitor.geometry", snippet);

			// If the clone's persisted state has a db_label entry, it becomes the part label.
			Optional.ofNullable(snippet.getPersistedState().get(DB_LABEL_KEY))
					.ifPresent(((MUILabel) snippet)::setLabel);

			// The grid composite is handed to the snippet through transient data, and the snippet
			// is then added as a child of this composite part.
			snippet.getTransientData().put(ModelConstants.PARENT_CONTAINER_KEY, composite);
			((MCompositePart) part).getChildren().add(snippet);
		}
		visibleColumnsToolItem = toolbarController
				.getToolItem("com.raldaro.toad.ui.detailbrowser.data.handledtoolitem.selectvisiblecolumns");
		// resultPart is used directly here, so setResultSubpart must already have run. The
		// listener keeps the visible-columns tool icon in step with hidden columns.
		resultPart.getColumnVisibilityController().addListener(this);
		resultPart.showGridComposite();
	}

	private void setVisibilityFalse(String id, MUIElement snippet) {
		Optional.ofNullable(modelService.find(id, snippet)).ifPresent(e -> e.setVisible(false));
	}

	/**
	 * Searches each top-level snippet's subtree in order and returns the first match, or null when
	 * none has the id.
	 */
	private MUIElement findSubSnippet(MSnippetContainer container, String id) {
		for (MUIElement snippet : container.getSnippets()) {
			MUIElement found = modelService.find(id, snippet);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Override
	public void jobFinished() {
		// Frees the job slot and asks the renderer to re-evaluate enablement of every tool item
		// whose id starts with the data toolbar prefix, then stops the icon progress.
		singleJobController.jobFinished();
		eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
				new ModelIdPrefixSelector("com.raldaro.toad.ui.detailbrowser.data.handledtoolitem"));
		progressIndicator.stopProgress();
	}

	@Override
	public boolean scheduleJob(Job job) {
		// Only when the shared controller accepts the job are the toolbar enablement and progress
		// updated and true returned. Otherwise nothing changes and false is returned.
		if (singleJobController.shouldScheduleJob(job)) {
			eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
					new ModelIdPrefixSelector("com.raldaro.toad.ui.detailbrowser.data.handledtoolitem"));
			progressIndicator.startProgress();
			return true;
		}
		return false;
	}

	@Override
	public boolean hasRunningJob() {
		return singleJobController.hasRunningJob();
	}

	@Override
	public Optional<Job> getRunningJob() {
		return singleJobController.getRunningJob();
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	public void setResultSubpart(IE4ResultEditorPart result) {
		// A new loader is built each time a result part is injected. It is given empty progress,
		// status and log sources, so it reports none of these through its own arguments.
		loader = new DataGridViewerDataLoader(this, getConnector(), false, IProgressVisualizable.EMPTY,
				IStatusEventProvider.EMPTY, EdgePreferences.getInstance(),
				resultFactoryProvider.createResultFactory(context), ILogSource.EMPTY);
		ContextInjectionFactory.inject(loader, context);
		resultPart = result;
	}

	/**
	 * The old result is disposed right after being replaced. It is redrawn here only when the
	 * replaced value was not EMPTY_RESULT, so the first load after construction does not call
	 * _showData from this method.
	 */
	public void setResultInput(IResult input) {
		IResult oldInput = resultInput;
		resultInput = input;
		oldInput.dispose();
		if (oldInput != IResult.EMPTY_RESULT) {
			_showData(StructuredSelection.EMPTY);
		}
	}

	/**
	 * The grid is always visible in this subpart, so toggling and layout switching have no effect.
	 */
	public void toggleResult(Boolean show) {
	}

	public boolean isResultVisible() {
		return true;
	}

	@Override
	public void switchResultLayout(EResultLayout layout) {
	}

	@Override
	public IEclipseContext getContext() {
		return context;
	}

	@Override
	public boolean isDisposed() {
		return resultPart.isDisposed();
	}

	@Override
	public String getWhereFilterValue() {
		return filterPanel.getAppliedFilterValue();
	}

	@Override
	public boolean applySort(List<SortColumn> sortColumns) {
		// Re-executes the only statement with the filter text the panel has applied and the
		// panel's current sort columns. It always returns false.
		IStatementResult statement = Iterables.getOnlyElement(dataViewerInput.getStatements());
		FilterAction action = new FilterAction(filterPanel.getAppliedFilterValue());
		statement.reExecute(action, getSortColumns());
		return false;
	}

	@Override
	public String getFilterValue() {
		return filterPanel.getAppliedFilterValue();
	}

	@Override
	public List<SortColumn> getSortColumns() {
		return sortPanel.getAppliedSortColumns();
	}

	@Override
	public void selectSortColumns() {
		sortPanel.selectSortColumns();

	}

	@Override
	public List<IDataModelViewerColumn> getViewerColumns() {
		return resultPart.getViewerColumns();
	}

	@Override
	public void setFilter(String filterValue) {
		filterPanel.setFilter(filterValue);
	}

	@Override
	public boolean applyFilter(String whereFilterValue, IFilterResultListener filterResultListener) {
		// With no statements the filter is not applied. Otherwise the listener is attached to the
		// action, and the current sort columns are kept on re-execution. It always returns false.
		List<IStatementResult> statements = dataViewerInput.getStatements();
		if (!statements.isEmpty()) {
			IStatementResult statement = Iterables.getOnlyElement(statements);
			FilterAction action = new FilterAction(whereFilterValue);
			action.addListener(filterResultListener);
			statement.reExecute(action, getSortColumns());
		}
		return false;
	}

	@SuppressWarnings("restriction")
	public IDataModelViewerFilterPanel createFilterPanel(Composite parent, IFilterController whereFilterController,
			IConnector connector) {
		// The filter snippet is cloned from the application and gets its parent composite, filter
		// controller and connector through transient data. All existing children of the part are
		// cleared before it is added. The returned panel is the snippet's object, read after the
		// snippet is added.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.VERTICAL));
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).applyTo(composite);

		MPart snippet = (MPart) modelService.cloneSnippet(application,
				"com.raldaro.edge.detailbrowser.table.data.filter", null);
		snippet.getTransientData().put(ModelConstants.PARENT_CONTAINER_KEY, composite);
		snippet.getTransientData().put(IFilterController.class.getName(), whereFilterController);
		snippet.getTransientData().put(IConnector.class.getName(), connector);
		((MCompositePart) part).getChildren().clear();
		((MCompositePart) part).getChildren().add(snippet);
		return (IDataModelViewerFilterPanel) snippet.getObject();
	}

	@Override
	public IStructuredSelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	@Override
	public void columnVisibilityChanged() {
		// Hiding any one column switches the icon to SELECT_COLUMNS_ACTIVE. Showing all columns
		// again restores SELECT_COLUMNS.
		if (visibleColumnsToolItem.isPresent()) {
			ImageAdapter icon = resultPart.getColumnVisibilityController().isSomeColumnHidden()
					? ImageAdapter.SELECT_COLUMNS_ACTIVE
					: ImageAdapter.SELECT_COLUMNS;
			visibleColumnsToolItem.get().setIconURI(icon.getFileURL().toExternalForm());
		}
	}

	@Override
	public void doRefresh() {
		// Reruns the load job, which reuses initialFilterContext.
		loadJob.reload();
	}

	public List<IStatementResult> getSelectedResults() {
		// Returns a copy, so callers cannot change the result's own list.
		return new ArrayList<>(resultInput.getStatementResults());
	}

	@Override
	public void openedFilteringDialog() {
		// Posts a click-stream event recording that grid filtering was opened in the detail table.
		ClickStreamEventBuilder builder = new ClickStreamEventBuilder(
				ReactiveClickStreamEvent.DETAIL_TABLE_GRID_FILTERING);
		EventBroker.getInstance().post(builder.build());
	}

	@Inject
	@org.eclipse.e4.core.di.annotations.Optional
	public void statementAnalysisFinished(
			@UIEventTopic("DATA_GRID/ANALYSIS_FINISHED") IE4ResultEditorPart editorPart) {
		// Events for any other editor part are ignored. Only this subpart's own grid gets focus
		// when its analysis finishes.
		if (resultPart != null && resultPart.equals(editorPart)) {
			resultPart.setFocus();
			resultPart.ensureDefaultFocus();
		}
	}

}
