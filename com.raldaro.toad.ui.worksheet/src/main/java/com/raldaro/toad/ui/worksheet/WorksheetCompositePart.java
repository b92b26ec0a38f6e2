/*
 * Drives a worksheet's result area by linking a statement list (master), a grid result editor
 * (detail) and an explain viewer, each injected optionally. setResultInput and setExplainInput
 * replace the grid or explain result, move this part's added and replaced listeners to the new
 * result, and clear that side's container cache. Selecting rows in the master list builds or
 * reuses one cached container for the explain results and one for the rest, and hands them to the
 * explain and grid viewers. The part also follows connector events for the breadcrumb and
 * background colour, and shows or hides the result sash through the "resultVisible" context value.
 * It relays dirty, save and execute events for its own worksheet only.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.api.PartFocusControl;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.connection.ControlConnectionBackgroundBinding;
import com.raldaro.toad.ui.execution.result.api.IExplainController;
import com.raldaro.toad.ui.execution.result.api.IExplainStatementResult;
import com.raldaro.toad.ui.execution.result.api.IMultipleStatementResultContainer;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultAddedListener;
import com.raldaro.toad.ui.execution.result.api.IStatementResultReplacedListener;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.explain.IExplainPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.execution.result.multiplestatement.IStatementResultContainerFactory;
import com.raldaro.toad.ui.execution.result.statementlist.e4.IStatementListPart;
import com.raldaro.toad.ui.services.IConnectorSupplier;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.util.PartAdapterE4;
import com.raldaro.toad.ui.util.SaveableUserResponse;
import com.raldaro.toad.ui.widgets.breadcrumb.ConnectionBreadcrumb;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.ui.worksheet.api.WorksheetShutdownPersist;
import com.raldaro.toad.ui.worksheet.api.event.WorksheetConnectorEvent;
import com.raldaro.toad.ui.worksheet.api.event.WorksheetNameChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartSashContainer;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;

public class WorksheetCompositePart
        implements IStatementResultAddedListener, IStatementResultReplacedListener, IConnectorSupplier,
                   ISelectionChangedListener {
    @Inject
    private MPart part;
    @Inject
    private EModelService modelService;
    @Inject
    private EPartService partService;
    @Inject
    private IEventBroker eventBroker;
    @Inject
    private IEclipseContext context;
    @Inject
    private ECommandService commandService;
    @Inject
    private EHandlerService handlerService;
    @Inject
    private IStatementResultContainerFactory containerFactory;
    /**
     * Holds whichever of gridInput or explainInput was set last; comparing it with gridInput
     * chooses the cache for replacements and whether grid analysis starts. All three start as
     * EMPTY_RESULT, so the first setter has an object to unregister from and dispose.
     */
    private IResult activeInput = IResult.EMPTY_RESULT;
    private IResult gridInput = IResult.EMPTY_RESULT;
    private IResult explainInput = IResult.EMPTY_RESULT;
    /**
     * Keyed by the list of selected statement results, so List equality decides reuse: the same
     * results in the same order get the same container back. The key lists are built in
     * selectionChanged and are not changed after they are stored.
     */
    private final Map<List<IStatementResult>, IMultipleStatementResultContainer> gridDetailInputCache =
            new HashMap<>();
    private final Map<List<IStatementResult>, IMultipleStatementResultContainer> explainDetailInputCache =
            new HashMap<>();
    private IStatementListPart masterViewer;
    private IE4ResultEditorPart detailViewer;
    private IExplainPart explainViewer;
    private MPartSashContainer resultSash;
    private MToolItem showResultToolItem;
    /**
     * Set once any part inside the results part stack is brought to top, and cleared whenever a
     * new grid or explain input is set; while it is true, showAppropriateTab leaves the visible
     * tab alone.
     */
    private boolean tabSelected;
    private final PartFocusControl focusControl;
    private IWorksheetPart worksheetPart;
    private final Composite parentComposite;
    private final ConnectionBreadcrumb breadcrumb;
    private ControlConnectionBackgroundBinding breadcrumbColorBinding;
    /**
     * Starts as the empty connector and stays so until a connector event for this worksheet
     * arrives.
     */
    private IConnector connector = EmptyConnector.getInstance();
    private final WorksheetResultsController resultController;
    private final WorksheetExplainController explainController;
    private PartAdapterE4 partListener;

    @Inject
    public WorksheetCompositePart(Composite parentComposite, MPart part, IEclipseContext context,
            EModelService modelService, ActiveConnectionService connectionService) {
        // Registers the result controller, the explain controller, the focus control and this
        // MPart (under "result_parent_part") in the part context, so parts created later in that
        // context can look them up.
        context.set("result_parent_part", part);
        // Injected straight away; the part keeps no field for it.
        WorksheetSingleJobComponent singleJobComponent = new WorksheetSingleJobComponent(part);
        ContextInjectionFactory.inject(singleJobComponent, context);
        resultController = new WorksheetResultsController(this);
        ContextInjectionFactory.inject(resultController, context);
        explainController = new WorksheetExplainController(this);
        ContextInjectionFactory.inject(explainController, context);
        context.set(IResultController.class, resultController);

        context.set(IExplainController.class, explainController);
        this.parentComposite = parentComposite;
        this.breadcrumb = new ConnectionBreadcrumb(parentComposite);
        focusControl = new PartFocusControl();
        context.set(PartFocusControl.class, focusControl);
    }

    @Inject
    @Optional
    private void connectorRecieved(@UIEventTopic("WORKSHEET/CONNECTOR_RECEIVED") WorksheetConnectorEvent event) {
        IConnector newConnector = event.getConnector();

        if (newConnector == null || !worksheetPart.hasId(event.getWorksheetId())) {
            return;
        }

        breadcrumb.bind(newConnector);
        breadcrumbColorBinding = ControlConnectionBackgroundBinding.bind(parentComposite, newConnector);

        this.connector = newConnector;

        eventBroker.post("EDITORS/REDRAW", new Object());
    }

    @Inject
    @Optional
    private void connectorChanged(@UIEventTopic("WORKSHEET/CONNECTOR_CHANGED") WorksheetConnectorEvent event) {
        if (!worksheetPart.hasId(event.getWorksheetId())) {
            return;
        }

        IConnector newConnector = event.getConnector();

        breadcrumb.bind(newConnector);
        breadcrumb.modelChanged(newConnector);
        breadcrumbColorBinding.bind(newConnector);

        // The field changes before the tab is redrawn, so tab rendering sees the new connector.
        connector = newConnector;
        refreshTab();
        eventBroker.post("EDITORS/REDRAW", new Object());
    }

    @PostConstruct
    public void postConstruct() {
        // The listener is kept in a field so preDestroy can remove the same instance.
        partService.addPartListener(partListener = new PartAdapterE4() {
            @Override
            public void partBroughtToTop(MPart topPart) {
                // Checks the topped part's container first, so topping any tab in the results
                // stack marks tabSelected, and only then switches the master list to the input
                // that tab shows.
                java.util.Optional.ofNullable(topPart.getParent())
                        .ifPresent(this::partBroughtToTop);
                setMasterViewerInputOnTabChange(topPart);
            }

            private void setMasterViewerInputOnTabChange(MPart topPart) {
                // The element id alone is shared by other worksheets' explain parts, so the part
                // must also be this worksheet's own explain viewer part.
                if ("toad.ui.execution.result.part.explain".equals(topPart.getElementId()) && topPart.equals(explainViewer.getPart())) {
                    WorksheetCompositePart.this.updateMasterViewer(explainInput);
                    updateExplainViewer();
                }
                if ("com.raldaro.toad.ui.execution.result.resulteditor.compositepart".equals(topPart.getElementId())) {
                    // Result editors are recognised through the editor object in their context,
                    // compared with this worksheet's detailViewer.
                    java.util.Optional<IE4ResultEditorPart> optionalEditor = java.util.Optional
                            .ofNullable(topPart.getContext().get(IE4ResultEditorPart.class));

                    optionalEditor.ifPresent(editor -> {
                        if (editor.equals(detailViewer)) {
                            updateMasterViewer(gridInput);
                            updateExplainViewer();
                        }
                    });
                }
            }

            private void partBroughtToTop(MElementContainer<MUIElement> parent) {
                if ("com.raldaro.toad.partstack.results".equals(parent.getElementId())) {
                    tabSelected = true;
                }
            }
        });

        // The layout and hide-while-typing controllers both work on the results controller and are
        // published in the context by class, so other components can reach them.
        WorksheetLayoutController layoutController = new WorksheetLayoutController(resultController);
        ContextInjectionFactory.inject(layoutController, context);
        context.set(WorksheetLayoutController.class, layoutController);

        WorksheetHideResultSetWhileTypingController hideResultController =
                new WorksheetHideResultSetWhileTypingController(resultController);
        ContextInjectionFactory.inject(hideResultController, context);
        context.set(WorksheetHideResultSetWhileTypingController.class, hideResultController);
    }

    @PreDestroy
    public void preDestroy() {
        // Also hides results through toggleResult(false) when the part goes away.
        partService.removePartListener(partListener);
        resultController.toggleResult(false);
    }

    private void showAppropriateTab(MPart part) {
        // Only switches tabs while no results tab has been brought to top since the last input
        // reset. When the part service reports the bringToTop to its listeners, the listener above
        // sets tabSelected if the part sits in the results stack, so later results leave the tab
        // alone.
        if (!this.tabSelected) {
            partService.bringToTop(part);
            this.tabSelected = false;
        }
    }

    @Override
    public void statementResultAdded(IStatementResult statementResult) {
        // An explain result switches the master list to the explain input and loads its whole data
        // model with fetchAll; any other result switches it to the grid input. Afterwards, a
        // hidden sash is opened by setting "resultVisible", which re-runs resultVisibleChanged
        // through injection.
        if (statementResult instanceof IExplainStatementResult) {
            updateMasterViewer(explainInput);
            showAppropriateTab(explainViewer.getPart());
            statementResult.getDataModel()
                    .fetchAll();
        } else {
            updateMasterViewer(gridInput);
            showAppropriateTab(detailViewer.getPart());
        }

        updateExplainViewer();

        if (!resultSash.isVisible()) {
            context.set("resultVisible", true);
        }
    }

    private void updateMasterViewer(IResult input) {
        // The statement list is shown only for inputs with multiple statements, but its input is
        // updated either way.
        masterViewer.getPart()
                .setVisible(input.containsMultipleStatement());
        masterViewer.setInput(input.getStatementResults());
    }

    private void updateExplainViewer() {
        // The explain composite is shown only while the explain input holds at least one statement
        // result.
        if (!explainInput.getStatementResults()
                .isEmpty()) {
            explainViewer.showExplainComposite();
        } else {
            explainViewer.hideExplainComposite();
        }
    }

    @Override
    public void statementResultReplaced(List<IStatementResult> statementResults,
            IStatementResult originalStatementResult, IStatementResult newStatementResult) {
        // The cache is chosen by which input is active, so a replacement only drops containers of
        // that side.
        Map<List<IStatementResult>, IMultipleStatementResultContainer> activeCache =
                activeInput.equals(gridInput) ? gridDetailInputCache : explainDetailInputCache;

        // Keys are collected into a separate list before removal, because removing while streaming
        // over keySet would modify the map during iteration. Dropping every selection that
        // contains the original result makes the next selection build a new container holding the
        // replacement.
        List<List<IStatementResult>> resultListsContainingOriginalStatement = activeCache.keySet()
                .stream()
                .filter(resultList -> resultList.contains(originalStatementResult))
                .collect(Collectors.toList());

        resultListsContainingOriginalStatement.stream()
                .forEach(activeCache::remove);

        masterViewer.statementResultReplaced(statementResults, originalStatementResult, newStatementResult);
    }

    public void setResultInput(IResult input) {
        // Listeners are moved and the master list repointed before the old result is disposed.
        // tabSelected is cleared so the first new result may switch tabs, and the explain input is
        // reset too, so a new grid run discards earlier explain results.
        IResult oldInput = gridInput;
        gridInput = input;
        activeInput = input;
        this.tabSelected = false;
        gridDetailInputCache.clear();
        inputChanged(oldInput, input);
        oldInput.dispose();

        resetExplainInput();
    }

    private void resetExplainInput() {
        // Unlike setExplainInput, this does not move listeners or update the master list; it only
        // disposes the explain result and empties its cache.
        explainInput.dispose();
        explainInput = IResult.EMPTY_RESULT;
        explainDetailInputCache.clear();
    }

    @Inject
    @Optional
    public void setMasterView(IStatementListPart masterViewer) {
        this.masterViewer = masterViewer;
        // The list's controller must be an ISelectionProvider, or the cast throws; both the
        // results controller and this part listen to its selection.
        ISelectionProvider selectionProvider = (ISelectionProvider) this.masterViewer.getController();
        selectionProvider.addSelectionChangedListener(resultController);
        selectionProvider.addSelectionChangedListener(this);

        // The sash is looked up only once, on the first injection, and its current visibility is
        // published as "resultVisible", which triggers resultVisibleChanged.
        if (resultSash == null) {
            resultSash = (MPartSashContainer) modelService.find("com.raldaro.toad.part.resultcomposite.partsashcontainer", part);
            context.set("resultVisible", resultSash.isVisible());
        }
    }

    @Inject
    @Optional
    public void setDetailView(IE4ResultEditorPart detailViewer) {
        this.detailViewer = detailViewer;
    }

    @Inject
    @Optional
    public void setExplainView(IExplainPart explainViewer) {
        this.explainViewer = explainViewer;
    }

    @Inject
    @Optional
    public void setWorksheetPart(IWorksheetPart worksheetPart) {
        this.worksheetPart = worksheetPart;
    }

    @Inject
    @Optional
    public void worksheetResultDataModified(@UIEventTopic("WORKSHEET/RESULT_DATA_MODIFIED") MDirtyable dirtyable) {
        // Marks the worksheet dirty only when the modified dirtyable is this worksheet's own grid
        // editor part.
        if (detailViewer != null && detailViewer.getPart()
                .equals(dirtyable)) {
            part.setDirty(true);
        }
    }

    @Inject
    @Optional
    public void worksheetContentPersisted(@UIEventTopic("WORKSHEET/CONTENT_PERSISTED") String worksheetId) {
        // Clears the dirty flag only when the persisted content belongs to this worksheet.
        if (worksheetPart.hasId(worksheetId)) {
            part.setDirty(false);
        }
    }

    private void inputChanged(IResult oldInput, IResult input) {
        // Moves the added and replaced listeners from the old result to the new one, so only the
        // current input notifies this part. It needs masterViewer to be injected already.
        oldInput.removeStatementResultAddedListener(this);
        oldInput.removeStatementResultReplacedListener(this);

        input.addStatementResultAddedListener(this);
        input.addStatementResultReplacedListener(this);

        masterViewer.setInput(input.getStatementResults());
    }

    @Inject
    @Optional
    public void resultVisibleChanged(@Named("resultVisible") Boolean visible) {
        if (showResultToolItem == null) {
            List<MToolItem> elements = modelService.findElements(part, "com.raldaro.toad.ui.worksheet.handledtoolitem.showresult",
                    MToolItem.class, Collections.emptyList(), 64);
            if (!elements.iterator()
                    .hasNext()) {
                return;
            }
            showResultToolItem = elements.iterator()
                    .next();
        }

        showResultToolItem.setSelected(visible);
        resultSash.setVisible(visible);

        // The statement list follows the sash only when one of the inputs has multiple statements;
        // otherwise it stays hidden.
        if (gridInput.containsMultipleStatement() || explainInput.containsMultipleStatement()) {
            masterViewer.getPart()
                    .setVisible(visible);
        }

        // On showing, the list gets focus and the result toolbars get enablement updates; the
        // worksheet toolbar items are updated in both cases.
        if (visible) {
            ContextInjectionFactory.invoke(masterViewer, Focus.class, context);

            eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                    new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.list.toolbar"));
            eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                    new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.handledtoolitem"));
        }

        eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
                new ModelIdPrefixSelector("com.raldaro.toad.ui.worksheet.handledtoolitem"));
    }

    // re-setting the label forces the tab to be redrawn
    private void refreshTab() {
        String label = part.getLabel();
        part.setLabel("");
        part.setLabel(label);
    }

    @Inject
    @Optional
    public void partNameChanged(@UIEventTopic("WORKSHEET/NAME_CHANGED") WorksheetNameChangedEvent event) {
        // Renames the tab only for events carrying this worksheet's id.
        if (worksheetPart.hasId(event.getWorksheetId())) {
            part.setLabel(event.getNewName());
        }
    }

    @Focus
    public void setFocus() {
        // Delegates to the focus control shared through the context in the constructor.
        focusControl.setFocus();
    }

    @Persist
    public void persist(SaveableUserResponse saveableUserResponse) {
        // A regular save applies result changes independently; a worksheet shutdown save passes
        // false and uses applyChanges instead.
        persistInternally(saveableUserResponse, true);
    }

    @WorksheetShutdownPersist
    public void worksheetShutdownPersist(SaveableUserResponse saveableUserResponse) {
        persistInternally(saveableUserResponse, false);
    }

    private void persistInternally(SaveableUserResponse saveableUserResponse, boolean independent) {
        // Result edits are applied before the editor is saved, so they stay applied even if the
        // save is then cancelled and throws.
        if (saveableUserResponse.isSaveResult()) {
            persistMSR(independent);
        }
        if (saveableUserResponse.isSaveEditor()) {
            saveWorksheet();
        }
    }

    private void persistMSR(boolean independent) {
        // Only grid containers are walked; the explain cache is not persisted. Containers without
        // pending changes are skipped.
        for (IMultipleStatementResultContainer container : Collections.unmodifiableCollection(gridDetailInputCache.values())) {
            IEditingSupport editingSupport = container.getEditingSupport();
            IModifierController modifierController = editingSupport.getModifierController();
            if (modifierController.hasChanges()) {
                if (independent) {
                    modifierController.applyChangesIndependently();
                } else {
                    modifierController.applyChanges();
                }
            }
        }
    }

    private void saveWorksheet() {
        // Runs the standard save command against this part's context. When the handler returns the
        // cancel status, the exception leaves the persist method and stops the save.
        ParameterizedCommand myCommand = commandService.createCommand("org.eclipse.ui.file.save", Collections.emptyMap());
        IStatus result = (IStatus) handlerService.executeHandler(myCommand, context);
        if (Status.CANCEL_STATUS.equals(result)) {
            throw new WorksheetCancelSaveException();
        }
    }

    @Override
    public IConnector getConnector() {
        return connector;
    }

    @Inject
    @Optional
    public void statementAnalysisFinished(@UIEventTopic("DATA_GRID/ANALYSIS_FINISHED") IE4ResultEditorPart editorPart) {
        if (detailViewer != null && detailViewer.equals(editorPart)) {
            worksheetPart.setFocus();
        }
    }

    @Inject
    @Optional
    public void executeQuery(@UIEventTopic("DATA_GRID/EXECUTE_QUERY") IResultController resultController) {
        // Broker events reach every worksheet, so comparing the sender with this part's own
        // controller keeps the command to one worksheet. The worksheet editor part stored under
        // "worksheetPart" is activated before the command runs.
        if (this.resultController.equals(resultController)) {
            MPart worksheetMPart = (MPart) context.get("worksheetPart");
            partService.activate(worksheetMPart, true);
            executeCommand("com.raldaro.toad.command.execute");
        }
    }

    @Inject
    @Optional
    public void executeExplain(
            @UIEventTopic("DATA_GRID/EXECUTE_EXPLAIN") IResultController resultController) {
        if (this.resultController.equals(resultController)) {
            MPart worksheetMPart = (MPart) context.get("worksheetPart");
            partService.activate(worksheetMPart, true);
            executeCommand("com.raldaro.toad.command.executeExplain");
        }
    }

    private void executeCommand(String command) {
        ParameterizedCommand myCommand = commandService.createCommand(command, Collections.emptyMap());
        // Does nothing when the handler cannot execute.
        if (handlerService.canExecute(myCommand, context)) {
            handlerService.executeHandler(myCommand, context);
        }
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        // Assumes a StructuredSelection; any other selection type throws on the cast.
        List<IStatementResult> selectedStatementResults = new ArrayList<>();
        selectedStatementResults.addAll(((StructuredSelection) event.getSelection()).toList());
        // The selection is split by type. For example, selecting [q1, e1, q2] looks up explain key
        // [e1] and grid key [q1, q2]. A side with no matching results still gets a container for
        // the empty list.
        IMultipleStatementResultContainer explainDetailInput =
                explainDetailInputCache.computeIfAbsent(selectedStatementResults.stream()
                        .filter(IExplainStatementResult.class::isInstance)
                        .collect(Collectors.toList()), containerFactory::create);
        explainViewer.setInput(explainDetailInput);

        IMultipleStatementResultContainer gridDetailInput =
                gridDetailInputCache.computeIfAbsent(selectedStatementResults.stream()
                        .filter(result -> !(result instanceof IExplainStatementResult))
                        .collect(Collectors.toList()), containerFactory::create);
        detailViewer.setInput(gridDetailInput);
        // Grid analysis starts only while the grid input is the active one.
        if (gridInput.equals(activeInput)) {
            detailViewer.startAnalysis();
        }
    }

    public boolean isDisposed() {
        return parentComposite.isDisposed();
    }

    public void setExplainInput(IResult input) {
        // Mirrors setResultInput but leaves the grid input and its cache untouched.
        IResult oldInput = explainInput;
        explainInput = input;
        activeInput = input;
        this.tabSelected = false;
        explainDetailInputCache.clear();
        inputChanged(oldInput, input);
        oldInput.dispose();
    }
}
