/*
 * Eclipse 4 view that shows the active connection's database objects as a tree with a connection
 * label, a toolbar and a quick filter. The active connector arrives by context injection, is
 * stored in cn, and each change runs _uiUpdater synchronously on the UI thread; _uiUpdater is an
 * empty action until createPartControl installs the real one after the controls exist. A listener
 * on the connection service refreshes the tree when an event concerns the shown connector. Each
 * tree selection change is published to the selection service and the context, updates toolbar
 * visibility and enablement, and may open the describe-object editor or post an activation event.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.DbStructDef;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IUnknownDBO;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.clipboard.IClipboardSelection;
import com.raldaro.toad.ui.clipboard.ViewerSelection;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.objectexplorer.viewer.ModelTreeViewerE4;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.ToolbarUtils;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.util.widget.TCLabel;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.commands.State;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarContribution;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;

public class ExplorerPart extends E4ViewPart {
    
    /**
     * Reacts to connection service events; only events whose model is the connector shown by this
     * part lead to a refresh.
     */
    private final class ConnectionCollectionListener implements IConnectionCollectionListener {
        @Override
        public void handleEvent(CollectionEvent event) {
            OptionalInstance.of(event.model, IConnector.class)
            .filter(this::checkCn)
            .ifPresent(this::update);
        }

        private boolean checkCn(IConnector c) {
            // Identity comparison: a different connector instance is ignored even if it compares
            // equal.
            if (c == cn) {
                return true;
            }
            return false;
        }

        private void update(IConnector c) {
            // The refresh is posted asynchronously to the UI thread, wrapped with the tree
            // control.
            uiSynchronize.asyncExec(new CheckedWidgetRunnable(getTreeViewer().getControl(), widget -> refresh(c)));
        }

        private void refresh(IConnector connector) {
            // While the connector is still connecting, the full panel update is skipped; the tree
            // itself is refreshed in every case.
            if (connector.getStatus() != ConnectorStatus.CONNECTING) {
                _uiUpdater .execute();
            }
            getTreeViewer().refresh();
        }
    }

    /**
     * Placeholder used as the selected object when the first selected element is not a ModelNode.
     * It carries only a connector, so two placeholders for the same connector compare equal and
     * share a hash code.
     */
    private static class UnknownDBO extends Dbo implements IUnknownDBO {

        private final IConnector connector;

        public UnknownDBO(IConnector connector) {
            // No parent, an undefined model type and a fixed name and structure definition.
            super(null, new DbStructDef(null, ModelType.UNDEFINED, "unknown"), "unknown", ModelType.UNDEFINED);
            this.connector = connector; 
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this==obj) { return true; }
            // The superclass equality must hold as well; then only the connectors are compared,
            // and Objects.equals accepts null connectors.
            if(! super.equals(obj)) {
                return false;
            }
            if (getClass()!=obj.getClass()) {
                return false;
            }
            UnknownDBO other = (UnknownDBO) obj;

            return Objects.equals(connector, other.connector);
        }

        @Override
        public IConnector getConnector() {
       
            return connector;
        }

        @Override
        public String getParentName() {         
            return "";
        }

        @Override
        public String getTextTransferData() {         
            return "";
        }

        @Override
        public int hashCode() {
            // Hashes only the connector, matching the connector comparison in equals.
            return Objects.hash(connector);
        }
    }

    /**
     * Keys under which the two toggle states are stored in the part's persisted state.
     */
    private static final String DESCRIBE_OBJECT = "DESCRIBE_OBJECT";
    private static final String LINK_WITH_EDITOR = "LINK_WITH_EDITOR";

    private static final Logger LOGGER = Logger.getLogger(ExplorerPart.class);

    /**
     * Context key holding the tree's current selection; set to an empty selection at startup and
     * replaced on every selection change.
     */
    public static final String OE_SELECTION = "OE_SELECTION";

    /**
     * Full UI refresh for the current connector; run by setConnector and postConsruct.
     */
    private Action _uiUpdater;

    @Inject
    private IConnectionService connectionService;

    /**
     * Connector currently shown; null when there is no active connection.
     */
    private IConnector cn;

    private final IConnectionCollectionListener connectionListener = new ConnectionCollectionListener();

    @Inject
    private IEclipseContext context;

    private State describeObjectState;
    @Inject
    private IEventBroker eventBroker;
    @Inject
    private EditorsFactory editorsFactory;


    @Inject
    private EditorsService editorsService;

    /**
     * Set once by dispose; afterwards setConnector ignores every connector change.
     */
    private volatile boolean isDisposed = false;
   

    /**
     * Shows one of the two panels: panels[0] holds the connection row, filter and tree, panels[1]
     * is shown when there is no logged-on connection.
     */
    private final StackLayout layout = new StackLayout();

    private CLabel lbConnection;

    private Label lbConnectionImage;

    private State linkWithEditorState;

    @Inject
    private EMenuService menuService;

    @Inject
    private EModelService modelService;

    protected ModelTreeViewerE4 modelViewer;
    private final Composite[] panels = new Composite[2];

    @Inject
    private ESelectionService selectionService;

    protected ToolBar toolBar;

    private MToolBar toolbarModel;

    private Composite toolBarParent;

    @Inject
    private ToolbarUtils toolbarUtils;

    public ExplorerPart() {
        this._uiUpdater = () -> {
        };

    }


    @Inject
    @Optional
    public void connectionChanged(@Named("edge.ActiveConnection") IConnector connector) {
        LOGGER.debug("Active connector changed: " + connector);
        setConnector(connector);
    }

    @PostConstruct
    void postConsruct() {
        // Runs whatever updater is installed at this point, synchronously on the UI thread.
        uiSynchronize.syncExec(_uiUpdater::execute);
    }

    /**
     * Builds a two-column row: an inner composite with the connection image and name, and at the
     * right the parent into which createToolBar renders the toolbar.
     */
    private void createConnectionInfoPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).spacing(5, 0).margins(4, 0).applyTo(panel);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(panel);

        Composite cmp1 = new Composite(panel, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(cmp1);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(cmp1);

        lbConnectionImage = new Label(cmp1, SWT.NONE);
        lbConnection = new TCLabel(cmp1, SWT.LEFT) {
            @Override
            public Point computeSize(int wHint, int hHint, boolean changed) {
                // Until the toolbar exists the label asks for no space.
                if (toolBar == null) {
                    return new Point(0, 0);
                }
                // the label takes the panel width left beside the toolbar
                Point computeSize = super.computeSize(wHint, hHint, changed);
                if (panel.getBounds().width > 0) {
                    // Example: panel 400 px wide, toolbar 120 px gives 400 - 120 - 50 = 230 px for
                    // the label; a negative result becomes 0. While the panel has no width yet,
                    // the label keeps its natural size.
                    computeSize.x = Math.max(0, panel.getBounds().width - toolBar.getBounds().width - 50);
                }
                return computeSize;
            }
        };
        lbConnection.setForeground(QuestColors.DOVE_GRAY.getColor());

        toolBarParent = new Composite(panel, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(toolBarParent);
        GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.CENTER).grab(false, false).applyTo(toolBarParent);

    }

    /**
     * Fills panels[0] top to bottom with the connection row, the filter, a one-pixel line and the
     * tree. Must run after the toggle states are restored, since the viewer is built with them.
     */
    private void createContents(Composite parent) {
        parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));

        Composite panel = new Composite(parent, 8912896);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        panel.setLayout(layout);

        for (int i = 0; i < panels.length; i++) {
            panels[i] = new Composite(panel, 8912896);
            panels[i].setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        }

        // panel controls
        createConnectionInfoPanel(panels[0]);

        // quick search filter
        final Composite filterComposite = new Composite(panels[0], 8388608);
        GridLayout filterGridLayout = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
        filterGridLayout.marginBottom = 5;
        filterGridLayout.marginTop = 5;
        filterGridLayout.marginRight = 5;
        filterGridLayout.marginLeft = 5;
        filterComposite.setLayout(filterGridLayout);
        WidgetUtil.setCSSClass(filterComposite, "ObjectExplorerFilterPanelComposite");
        GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
        filterComposite.setLayoutData(layoutData);
        ViewerFilterPanel filterPanel = new ViewerFilterPanel(filterComposite) {
            @Override
            protected void filterCleared() {
                super.filterCleared();
                // Clearing the filter refreshes the tree so that hidden nodes appear again.
                modelViewer.refresh();
            }
        };

        // line
        Composite line = new Composite(panels[0], 8388608);
        GridData gd = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
        // A height hint of one pixel turns this composite into a separator line drawn in the
        // widget shadow colour.
        gd.heightHint = 1;

        line.setLayoutData(gd);

        line.setBackground(LayoutFactory.getColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        WidgetUtil.setCSSClass(line, "ObjectExplorerLine");

        // viewer
        Composite viewerComposite = new Composite(panels[0], 8912896);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(viewerComposite);

        modelViewer = new ModelTreeViewerE4(viewerComposite, linkWithEditorState, describeObjectState);
        // The viewer receives its injected fields from this part's context.
        ContextInjectionFactory.inject(modelViewer, context);

        // re-apply the current selection when the context menu is requested
        modelViewer.getGrid().addMenuDetectListener(e -> modelViewer.setSelection(modelViewer.getSelection()));

        // The filter panel filters modelViewer with an ObjectExplorerFilter.
        filterPanel.register(modelViewer, new TViewerFilter[] { new ObjectExplorerFilter() });
        modelViewer.addSelectionChangedListener(this::viewerSelectionChanged);
        // On resize the toolbar is repacked and the row laid out again, so the connection label
        // recomputes its width.
        parent.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                updateConnectionLabelLayout();
            }
        });
    }


    /**
     * Restores both toggles first (link with editor defaults to true, describe object to false),
     * since createContents hands them to the viewer. Then publishes an empty selection and the
     * part itself in the context, builds the controls and toolbar, registers the connection
     * listener and the context menu, and installs the real updater last.
     */
    @PostConstruct
    public void createPartControl(Composite parent, EPartService partService, ECommandService commandService) {

        linkWithEditorState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.objectexplorer.linkWithEditor",
                part.getPersistedState(), LINK_WITH_EDITOR, Boolean.TRUE);
        describeObjectState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.objectexplorer.displayDescribeObject",
                part.getPersistedState(), DESCRIBE_OBJECT, Boolean.FALSE);

        // Gives consumers of the selection key a value before the first selection change.
        context.set(OE_SELECTION, StructuredSelection.EMPTY);
        context.set(ExplorerPart.class, this);

        createContents(parent);
        createToolBar();

        // Removed again in dispose.
        connectionService.addListener(connectionListener);
        // context menu
        this.menuService.registerContextMenu(this.modelViewer.getControl(), "com.raldaro.toad.explorer.popupmenu");

        // Shows the connector's name and image, hands the connector to the viewer, brings the
        // matching panel forward, applies platform filters and replays the current selection.
        _uiUpdater = () -> {
            // Don't check isLoggingOn if there is no connection, because this causes the connection to be activated
            updateConnectionInfoPanel(this.cn);
            this.modelViewer.changeConnector(this.cn);
            // isLoggedOn is only called when cn is not null; a null or logged-off connector shows
            // panels[1].
            this.layout.topControl = this.cn != null && this.cn.isLoggedOn() ? panels[0] : panels[1];
            this.layout.topControl.getParent().layout(true, true);
            // A panel laid out while hidden is not reallocated by GTK when it is shown at the same
            // size: the tree stays blank until the panel gets a new size.
            WidgetUtil.reallocateLater(this.layout.topControl);
            setPlatformObjectExplorerFilters(this.cn);
            // The replayed event's source is a throwaway provider, not modelViewer, so
            // showSelectionInDetailBrowser returns false and no describe-object editor opens; the
            // selection is still published and the toolbar updated.
            viewerSelectionChanged(new SelectionChangedEvent(new ISelectionProvider() {
                @Override
                public void addSelectionChangedListener(ISelectionChangedListener listener) {
                }

                @Override
                public ISelection getSelection() {
                    return StructuredSelection.EMPTY;
                }

                @Override
                public void removeSelectionChangedListener(ISelectionChangedListener listener) {
                }

                @Override
                public void setSelection(ISelection selection) {
                }
            }, this.modelViewer.getSelection()));
        };
    }

    /**
     * Renders the toolbar model into toolBarParent; toolBar stays null if the rendered widget is
     * not a ToolBar, which computeSize and updateConnectionLabelLayout check for.
     */
    private void createToolBar() {
        MToolBarContribution toolbarContrib  = modelService.createModelElement(MToolBarContribution.class);
        toolbarModel = toolbarUtils.renderToolbar("com.raldaro.toad.explorer.toolbar", part, toolBarParent, toolbarContrib, context, ToolbarUtils.ToolBarStyle.PART_TOOLBAR_RIGHT_NO_BORDER);
        
        Object tb = toolbarModel.getWidget();
        if (tb!=null && tb instanceof ToolBar) {
            toolBar = (ToolBar) tb;
        }
    }

    @PreDestroy
    public void dispose() {
        // The flag is set before the listener is detached, so connector changes arriving from now
        // on are dropped by setConnector.
        isDisposed = true;
        connectionService.removeListener(connectionListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(Class<T> adapter) {
        // Each call wraps the tree viewer in a new ViewerSelection.
        if (adapter == IClipboardSelection.class) {
            final ModelTreeViewerE4 treeViewer = getTreeViewer();
            return (T) new ViewerSelection(treeViewer);
        }
        if (adapter == IConnector.class) {
            return (T) this.cn;
        }
        if (adapter == ISelection.class) {
                return (T) getTreeViewer().getSelection();
            
        }
        if (adapter == Viewer.class) {
            return (T) modelViewer;
        }
        if (adapter == IDboCollection.class) {
            // Collection lookups are answered by the viewer.
            return modelViewer.getAdapter(adapter);
        }
        
        return super.getAdapter(adapter);
    }

    /**
     * Derives the object for the detail browser from the first selected element: a ModelNode gives
     * its model, or an empty result for a label folder node or a node without a model; any other
     * element gives an UnknownDBO for the current connector.
     */
    private java.util.Optional<IDbo> getDboSelectedInObjectExplorer() {
        IStructuredSelection schemaBrowserSelection = modelViewer.getStructuredSelection();
        Object element = schemaBrowserSelection.getFirstElement();
        return OptionalInstance
                .of(element, ModelNode.class)
                .map(this::getModelNodeDbo)
                .orElseGet(this::newUnknownDbo);
    }

    private java.util.Optional<IDbo> newUnknownDbo() {
        return java.util.Optional.of(new UnknownDBO(cn));
    }

    private java.util.Optional<IDbo> getModelNodeDbo(final ModelNode node) {
        // Label folder nodes have no object to describe, so no input is set for them.
        if (node.getFolderStructure() instanceof LabelFolderStructure) {
            return java.util.Optional.empty();
        }
        return java.util.Optional.ofNullable(node.getModel());
    }

    public ModelTreeViewerE4 getTreeViewer() {
        return modelViewer;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    /**
     * Stores both toggle values as strings under the keys read back in createPartControl.
     */
    @PersistState
    public void save() {
        part.getPersistedState().put(LINK_WITH_EDITOR, linkWithEditorState.getValue().toString());
        part.getPersistedState().put(DESCRIBE_OBJECT, describeObjectState.getValue().toString());
    }

    /**
     * The parameter shadows the field; the field is replaced first because the updater reads
     * this.cn.
     */
    private void setConnector(final IConnector cn) {
        if (isDisposed) {
            return;
        }
        this.cn = cn;
        uiSynchronize.syncExec(_uiUpdater::execute);
    }

    /**
     * The method sets the input for detail browser.
     */
    private void setDetailBrowserInput() {
        getDboSelectedInObjectExplorer().ifPresent(this::setDetailBrowserInputForSelectedDbo);
    }

    private void setDetailBrowserInputForSelectedDbo(IDbo firstDbo) {
        // Example: describe-object on, link-with-editor on and a detail browser already open for
        // the object: no editor opens, only the activation event is posted. With linking off the
        // editor always opens and focus returns to the tree.
        if(modelViewer.getDisplayDescribeObjectEditor()) {
            java.util.Optional<MPart> browser = editorsService.getOpenedDetailBrowser(firstDbo);
            if(!modelViewer.isLinkWithEditor() || !browser.isPresent()) {
                editorsFactory.showDescribeObject(firstDbo);
                modelViewer.getControl().forceFocus();   
            }
        }
        if(modelViewer.isLinkWithEditor()) {
            eventBroker.post("OBJECT_EXPLORER/DBO_ACTIVATED", firstDbo);
        }
    }

    @Focus
    public void setFocus() {
        ModelTreeViewerE4 treeViewer = getTreeViewer();
        // Focus can arrive before the viewer exists or after its control is disposed.
        if (treeViewer != null && !treeViewer.getControl().isDisposed()) {
            treeViewer.getControl().setFocus();
            // Republishes the tree selection whenever the part gains focus.
            selectionService.setSelection(treeViewer.getSelection());
        }
    }

    /**
     * Platform filters apply only to a logged-on connector, using dialog settings keyed by the
     * name of the platform's root folder structure.
     */
    private void setPlatformObjectExplorerFilters(IConnector cn) {
        if (cn != null && cn.isLoggedOn()) {
            IFolderStructure root = FolderStructureRegistry.getFolderStructure(cn.getPlatform().getID());
            IDialogSettings settings = ToadextSchemaBrowserPlugin.getSettings(root.getName());
            UIRegistry.getPlatformUI(cn.getPlatform()).applyObjectsFilter(modelViewer, settings);
        }
    }

    /**
     * True only for events from the tree itself with exactly one selected element while linking or
     * describe-object display is on; two selected items give false.
     */
    private boolean showSelectionInDetailBrowser(SelectionChangedEvent selectionObject) {
        if (selectionObject.getSource() != modelViewer) {
            return false;
        }

        if (selectionObject.getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) selectionObject.getSelection();
            if (selection.size() == 1 && (modelViewer.isLinkWithEditor() || modelViewer.getDisplayDescribeObjectEditor())) {
                return true;
            }
        }
        return false;
    }

    private void updateConnectionInfoPanel(IConnector cn) {

        // A null connector clears the name; the image is looked up for null as well.
        lbConnection.setText(cn == null ? "" : cn.getName());
        lbConnectionImage.setImage(ConnectionColorImageFactory.getDecoratedConnectionImage(cn));
    }

    private void updateConnectionLabelLayout() {
        if (toolBar != null) {
            toolBar.pack();
        }
        if (toolBarParent != null && toolBarParent.getParent() != null) {
            toolBarParent.getParent().layout();
        }
    }
    
    /**
     * Copies visibility from the toolbar model element with the same id onto the contribution
     * item; an item without a match keeps its visibility.
     */
    private void updateItemVisibility(IContributionItem i) {
        Stream<MToolBarElement> filter = toolbarModel.getChildren().stream().filter(t -> t.getElementId().equals(i.getId()));
        filter
        .findFirst()
        .map(MUIElement::isVisible)
        .ifPresent(i::setVisible);
    }

    private void viewerSelectionChanged(final SelectionChangedEvent event) {
        if (showSelectionInDetailBrowser(event)) {
            setDetailBrowserInput();
        }

        // Both the selection and the post selection are set, and the context key is updated for
        // handlers that read it.
        selectionService.setSelection(event.getSelection());
        selectionService.setPostSelection(event.getSelection());
        context.set(OE_SELECTION, event.getSelection());
        
        // The ToolBarManager is read from the toolbar widget's data.
        final ToolBarManager tbm = (ToolBarManager) toolBar.getData();
        Arrays.stream(tbm.getItems()).forEach(this::updateItemVisibility);
        // Forced update so changed visibility takes effect at once.
        tbm.update(true);
        
        // Asks the renderer to recompute enablement of the toolbar's children for the new
        // selection.
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new ModelChildrenSelector(toolbarModel, modelService));
        updateConnectionLabelLayout();
    }
}
