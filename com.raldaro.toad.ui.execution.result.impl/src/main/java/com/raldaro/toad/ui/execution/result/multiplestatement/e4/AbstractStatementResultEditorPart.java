/*
 * Shows the result of an executed statement in an editable data grid inside an Eclipse e4 part, or
 * a placeholder when there is no result. The constructor publishes the part and an
 * extended-editors controller in the parent part's context. postConstruct builds a stacked widget
 * tree around the grid that the subclass creates, and createControllers wires controllers around
 * that grid, so it has to follow createDataModelViewer. setInput swaps the result container,
 * rebinds listeners, providers and controllers, and then picks which composite the stack shows.
 * Preference changes, editing-state changes and rollbacks lead to relabelling, refreshing or
 * re-execution, and job bookkeeping goes through a SingleJobComponentController kept in the
 * context.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.google.common.collect.Iterables;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.SingleJobComponentController;
import com.raldaro.toad.execution.api.ISingleJobComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCommitRollbackListener;
import com.raldaro.toad.execution.result.modifier.api.IDatabaseModifierProgressListener;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.IConnectorProvider;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.execution.result.api.IExtendedEditorOutlineProvider;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.api.filter.IFilterController;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingState;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupportStateListener;
import com.raldaro.toad.ui.execution.result.extendededitors.ExtendedEditorsControllerFactory;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IColumnVisibilityController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelLabelProviderFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelProvidersFactory;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IEditStateInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IModificationController;
import com.raldaro.toad.ui.execution.result.multiplestatement.INavigationController;
import com.raldaro.toad.ui.execution.result.multiplestatement.IResultSetExportDataProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IRowIndexInfoProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.impl.StatementResultPartType;
import com.raldaro.toad.ui.execution.result.sort.api.ISortController;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.nebula.IGridViewerSelectionProvider;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractStatementResultEditorPart implements IPropertyChangeListener,
        IEditingSupportStateListener, IE4ResultEditorPart, IDataModelCommitRollbackListener, IExtendedEditorsListener {

    /**
     * Preference keys that change how cell values are rendered; propertyChange relabels the grid
     * only when one of these keys changes.
     */
    private static final List<String> DATA_PREFERENCES_LIST = Arrays.asList("trimLeadingSpaces",
            "trimTrailingSpaces", "showNullText", "numberDecimalSymbol",
            "numberGroupingSymbol", "numberOfDigitsAfterDecimal",
            "com.raldaro.toad.dateFormatPattern", "com.raldaro.toad.timeFormatPattern", "showTooltips",
            "confirmRecordDeletions", "showUrlPreview",
            "use_scientific_notation");

    @Inject
    private IEdgePreferences preferences;

    @Inject
    private DataModelProvidersFactory dataModelProvidersFactory;

    @Inject
    private StatementResultEditorPartControllerFactory controllerFactory;

    @Inject
    protected IEclipseContext context;

    @Inject
    private UISynchronize uiSync;
    @Inject
    ActiveConnectionService service;

    @Inject
    protected MPart part;

    @Inject
    private IEventBroker eventBroker;

    private SingleJobComponentController singleJobController;

    /**
     * Starts as the EMPTY container, so setInput can detach its listener from the previous input
     * without a null check, and containsData reports no data before the first input.
     */
    private IStatementResultContainer input = IStatementResultContainer.EMPTY;

    /**
     * Stacks the placeholder and the scrolled grid on top of each other; setComposite picks which
     * one is visible by changing topControl.
     */
    private final StackLayout resultPartLayout = new StackLayout();

    private MultipleStatementResultController controller;

    private INavigationController navigationController;

    private IColumnVisibilityController visibilityController;

    protected IEditableDataModelViewer dataModelViewer;

    private Composite noResultComposite;

    private ScrolledComposite resultComposite;

    @Inject
    public AbstractStatementResultEditorPart(IEclipseContext context,
            ExtendedEditorsControllerFactory extendedEditorsControllerFactory,
            MPart part) {
        super();

        // The injecting context must hold the enclosing MPart under "result_parent_part", or the
        // cast or getContext call fails; publishing this part and the extended-editors controller
        // there makes them reachable from the parent's context.
        MPart parent = (MPart) context.get("result_parent_part");
        parent.getContext().set(IE4ResultEditorPart.class, this);

        IExtendedEditorsController layoutController = extendedEditorsControllerFactory.create(part);
        // Registers this part as a listener so the grid can be disabled while an extended editor
        // is open and re-enabled when editors close.
        layoutController.addListener(this);

        parent.getContext().set(IExtendedEditorsController.class, layoutController);
    }

    @PostConstruct
    public void postConstruct(Composite parent, MPart part, PartFocusControl partFocusControl) {
        MPart parentPart = (MPart) context.get("result_parent_part");
        // The connector is read from the parent part's context; this part's platform UI is chosen
        // from its platform, and the provider lambda returns that same connector.
        IConnector connector = parentPart.getContext().get(IConnector.class);

        part.getContext().set(IPlatformUI.class, UIRegistry.getPlatformUI(connector.getPlatform()));
        part.getContext().set(IConnectorProvider.class, () -> connector);

        // An existing controller in the context is reused rather than replaced, so job state
        // already stored there is kept.
        if (!context.containsKey(SingleJobComponentController.class)) {
            context.set(SingleJobComponentController.class,
                    ContextInjectionFactory.make(SingleJobComponentController.class, context));
        }
        singleJobController = context.get(SingleJobComponentController.class);
        // Publishes this part as the job component so other context consumers can route jobs
        // through scheduleJob and jobFinished.
        context.set(ISingleJobComponent.class, this);

        Composite partComposite = new Composite(parent, 8388608);
        partComposite.setLayout(resultPartLayout);

        resultComposite = new ScrolledComposite(partComposite, SWT.H_SCROLL | SWT.V_SCROLL);

        Composite container = new Composite(resultComposite, SWT.NONE);
        GridLayout containerGridLayout = new GridLayout(1, false);
        containerGridLayout.marginWidth = 0;
        containerGridLayout.marginHeight = 0;
        container.setLayout(containerGridLayout);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        // The subclass must assign dataModelViewer here, and its viewer must implement
        // IGridViewerSelectionProvider because of the cast below.
        createDataModelViewer(container);

        part.getContext().set(IGridViewerSelectionProvider.class, (IGridViewerSelectionProvider) dataModelViewer);
        part.getContext().set(IEditableDataModelViewer.class, dataModelViewer);

        // The expand flags let the container grow to fill the scrolled area instead of keeping its
        // preferred size.
        resultComposite.setExpandHorizontal(true);
        resultComposite.setExpandVertical(true);
        resultComposite.setContent(container);

        noResultComposite = new Composite(partComposite, 8388608);
        noResultComposite.setLayout(new GridLayout(3, false));
        noResultComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        NoResultInfo noResultInfo = new NoResultInfo(noResultComposite);
        // NoResultInfo receives its injected fields before create() builds its widgets.
        ContextInjectionFactory.inject(noResultInfo, context);
        noResultInfo.create();

        EdgePreferencesStore.getInstance().addPropertyChangeListener(this);
        dataModelViewer.getControl().addFocusListener(partFocusControl);

        // The placeholder stays visible until setInput finds at least one statement result.
        resultPartLayout.topControl = noResultComposite;
    }

    public abstract StatementResultPartType getStatementResultPartType();

    protected abstract void createDataModelViewer(Composite parent);

    /**
     * Uses dataModelViewer, so it must run after createDataModelViewer; the controller starts with
     * the EMPTY modifier so it has a modifier before any input arrives.
     */
    protected void createControllers() {
        controller = controllerFactory.create(dataModelViewer, context);
        controller.setModificationControllerAndPreserveHasUncommitedChanges(IModifierController.EMPTY_INSTANCE);

        visibilityController = new ColumnVisibilityController(dataModelViewer);
        ContextInjectionFactory.inject(visibilityController, context);

        navigationController = controllerFactory.createNavigationController(dataModelViewer, context);
        // Export data provider, fetch controller and double-click adapter are made reachable
        // through the shared context or attached to the viewer.
        context.set(IResultSetExportDataProvider.class, new ResultSetExportDataProvider(this, dataModelViewer));

        FetchController fetchController = new FetchController(dataModelViewer);
        ContextInjectionFactory.inject(fetchController, context);
        dataModelViewer.addDataModelStatusListener(fetchController);

        context.set(FetchController.class, fetchController);

        DataGridDoubleClickAdapter dataGridDoubleClickAdapter = new DataGridDoubleClickAdapter();
        ContextInjectionFactory.inject(dataGridDoubleClickAdapter, context);
        dataModelViewer.addMouseListener(dataGridDoubleClickAdapter);
    }

    /**
     * The grid is relabelled asynchronously on the UI thread, wrapped with the grid control, and
     * only for the keys in DATA_PREFERENCES_LIST.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (DATA_PREFERENCES_LIST.contains(event.getProperty())) {
            uiSync.asyncExec(new CheckedWidgetRunnable<>(dataModelViewer.getControl(), this::labelProviderChanged));

        }
    }

    public boolean isDisposed() {
        return dataModelViewer.isDisposed();
    }

    /**
     * Rebuilds the label provider factory from current preferences, then pushes it to every column
     * and refreshes so visible cells repaint with the new formatting.
     */
    private void labelProviderChanged(Control control) {
        setViewerLabelProvider();
        dataModelViewer.updateColumnLabelProviders();
        dataModelViewer.refresh();
    }

    private void setViewerLabelProvider() {
        // The controller fills two constructor arguments of the factory, so labels follow its
        // current editing state.
        dataModelViewer.setLabelProviderFactory(new DataModelLabelProviderFactory(preferences.getNullValue(),
                preferences.isShowResulViewerTooltips(), controller, controller));
    }

    @Focus
    public void setFocus() {
        dataModelViewer.setFocus();
    }

    public void addFocusListener(FocusListener focusListener) {
        dataModelViewer.getControl().addFocusListener(focusListener);
    }

    /**
     * Commits only when the progress monitor has not been cancelled.
     */
    public void commit(IProgressMonitor progressMonitor) {
        if (!progressMonitor.isCanceled()) {
            controller.commit();
        }
    }

    protected void dispose(DisposeEvent event) {
        EdgePreferencesStore.getInstance().removePropertyChangeListener(this);
    }

    MultipleStatementResultController getController() {
        return controller;
    }

    /**
     * The same controller serves as edit-state, row-index and modification provider.
     */
    @Override
    public IEditStateInfoProvider getEditStateInfoProvider() {
        return getController();
    }

    @Override
    public INavigationController getNavigationController() {
        return navigationController;
    }

    @Override
    public IRowIndexInfoProvider getRowIndexInfoProvider() {
        return getController();
    }

    @Override
    public IModificationController getModificationController() {
        return getController();
    }

    @Override
    public boolean containsData() {
        return !input.isEmpty();
    }

    /**
     * Installs the new modifier controller and registers the controller on it for staged-change
     * and database-modified events, then swaps the viewer's editing support. Labels and command
     * states are refreshed asynchronously on the UI thread, and an analysis-finished event is
     * posted when the controller reports analysis complete.
     */
    @Override
    public void editingSupportStateChanged(IEditingState newState) {
        IModifierController modifierController = newState.getModifierController();
        uiSync.asyncExec(new CheckedWidgetRunnable<>(dataModelViewer.getControl(), this::labelProviderChanged));

        controller.setModificationControllerAndPreserveHasUncommitedChanges(modifierController);
        modifierController.addStageModificationListener(controller);
        modifierController.addDatabseModifiedListener(controller);
        dataModelViewer.setViewerEditingSupportFactory(newState.getEditingSupportFactory());
        uiSync.asyncExec(controller::updateCommandsStatus);
        if (controller.isAnalysisComplete()) {
            eventBroker.post("DATA_GRID/ANALYSIS_FINISHED", this);
        }
    }

    /**
     * Does nothing when there are no statements; getOnlyElement throws IllegalArgumentException if
     * there is more than one. With a filter controller the statement is re-run with its filter
     * value and the sort columns, or an empty list when no sort controller exists. Without a
     * filter controller it is re-run with no arguments, and any sort is not passed.
     */
    @Override
    public void reExecuteStatement() {
        List<IStatementResult> statements = input.getStatements();
        if (!statements.isEmpty()) {
            IStatementResult statement = Iterables.getOnlyElement(statements);
            IFilterController filterController = context.get(IFilterController.class);
            ISortController sortController = context.get(ISortController.class);
            Optional.ofNullable(filterController)
                    .ifPresentOrElse(
                            fico -> statement.reExecute(new FilterAction(fico.getFilterValue()),
                                    Optional.ofNullable(sortController).map(ISortController::getSortColumns).orElse(new ArrayList<>())),
                            statement::reExecute);
        }
    }

    /**
     * Order matters: detach from the old input and clear the viewer before swapping, then attach
     * listeners, then give the controller its editing support and modifier before building label
     * and content providers that take the controller, and set the viewer input only after the
     * content provider exists.
     */
    public void setInput(IStatementResultContainer input) {
        this.input.removeEditingSupportStateListener(this);

        dataModelViewer.removeAllItems();
        dataModelViewer.setInput(null);

        this.input = input;

        this.input.addEditingSupportStateListener(this);

        IDataModelViewerInput dataModelViewerInput = this.input.getDataModelViewerInput();
        dataModelViewerInput.addDataModelCommitRollbackListener(this);

        controller.setEditingSupport(input.getEditingSupport());
        controller.setModificationControllerAndPreserveHasUncommitedChanges(
                input.getEditingSupport().getModifierController());

        setViewerLabelProvider();
        setContextMenu();
        dataModelViewer.setContentProvider(
                dataModelProvidersFactory.createContentProvider(this.input, dataModelViewer, preferences, controller));

        dataModelViewer.setInput(dataModelViewerInput);

        controller.updateCommandsStatus();

        setComposite(getCompositeByResult());
    }

    /**
     * An empty statement list selects the placeholder; any statements select the grid.
     */
    private Composite getCompositeByResult() {
        List<IStatementResult> statementResults = input.getStatements();
        if (statementResults.isEmpty()) {
            return noResultComposite;
        }

        return resultComposite;
    }

    /**
     * Setting topControl alone does not redraw the stack, so the parent is laid out again,
     * including its descendants.
     */
    private void setComposite(Composite composite) {
        resultPartLayout.topControl = composite;
        resultPartLayout.topControl.getParent().layout(true, true);
    }

    /**
     * A new context menu is built on every setInput, sized by the current number of statements.
     */
    private void setContextMenu() {
        DataModelViewerContextMenu dataModelViewerMenu = new DataModelViewerContextMenu(input.getStatements().size(),
                dataModelViewer.getControl());
        ContextInjectionFactory.inject(dataModelViewerMenu, context);
        dataModelViewer.setContextMenuProvider(dataModelViewerMenu);
    }

    protected IEdgePreferences getPreferences() {
        return preferences;
    }

    /**
     * The null check covers disposal before createDataModelViewer has assigned the viewer.
     */
    @PreDestroy
    public void dispose() {
        if (dataModelViewer != null) {
            dataModelViewer.dispose();
        }
    }

    protected IStatementResultContainer getInput() {
        return input;
    }

    public void dataModelCommited() {
    }

    /**
     * A rollback re-executes the statement, so the grid shows data from a fresh run.
     */
    public void dataModelRolledback() {
        reExecuteStatement();
    }

    @Override
    public IColumnVisibilityController getColumnVisibilityController() {
        return visibilityController;
    }

    public IExtendedEditorOutlineProvider getExtendedEditorOutlineProvider() {
        return dataModelViewer;
    }

    /**
     * Uncommitted changes are whatever the controller can commit; unapplied changes, also used for
     * isDirty, are its hasChanges result.
     */
    public boolean hasUncommitedChanges() {
        return controller.canCommit();
    }

    public boolean hasUnappliedChanges() {
        return controller.hasChanges();
    }

    public void addDatabaseModifierProgressListener(IDatabaseModifierProgressListener listener) {
        controller.getModifierController().addDatabseModifiedListener(listener);

    }

    public void removeDatabaseModifierProgressListener(IDatabaseModifierProgressListener listener) {
        controller.getModifierController().removeDatabseModifiedListener(listener);

    }

    public MPart getPart() {
        return part;
    }

    @Override
    public void packColumns() {
        dataModelViewer.packColumns();
    }

    @Override
    public boolean isDirty() {
        return controller.hasChanges();
    }

    public void jobFinished() {
        singleJobController.jobFinished();
        // Asks the renderer to re-evaluate the enabled state of toolbar items whose model ids
        // match the result tool-item prefix.
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
    }

    /**
     * Returns whether the single-job controller accepts the job, and asks for a toolbar enablement
     * update only in that case.
     */
    public boolean scheduleJob(Job job) {
        if (singleJobController.shouldScheduleJob(job)) {
            eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                    new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
            return true;
        }
        return false;
    }

    public boolean hasRunningJob() {
        return singleJobController.hasRunningJob();
    }

    public Optional<Job> getRunningJob() {
        return singleJobController.getRunningJob();
    }

    @Override
    public void extendedEditorOpened(IExtendedEditor editor) {
        // The grid is disabled while an extended editor is open, and the toolbar items are asked
        // to update their enabled state.
        dataModelViewer.getControl().setEnabled(false);
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
    }

    @Override
    public void extendedEditorsClosed() {
        // Re-enables the grid and returns focus to it once all extended editors are closed.
        dataModelViewer.getControl().setEnabled(true);
        setFocus();
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
    }

    public void startAnalysis() {
        controller.enableEditing();
    }

    /**
     * Returns an empty list when the viewer has no input, for example before the first setInput.
     */
    public List<IDataModelViewerColumn> getViewerColumns() {
        if (dataModelViewer.getInput() == null) {
            return Collections.emptyList();
        }
        return dataModelViewer.getInput().getColumns();
    }

    public void ensureDefaultFocus() {
        dataModelViewer.ensureDefaultFocus();
    }

    /**
     * Forces the grid to show even when the current input has no statements.
     */
    public void showGridComposite() {
        setComposite(resultComposite);

    }
}
