/*
 * Shows the connections held by the connection service in a grid tree, filters them by a persisted
 * show-connections radio state, and sends selection and double-click events through a chain of
 * selection strategies. The constructor publishes the view in the Eclipse context.
 * createPartControl then restores the command states, builds the viewer, reselects the last saved
 * connection by UUID and registers a refresh controller. saveState writes the selected connection
 * UUID and both command states back to the part. The collection adapter and the show-connections
 * state listener both call refresh, which reselects the connector owning the current selection.
 * dispose detaches the listeners and states that createPartControl attached.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.services.api.IGridTreeViewerProvider;
import com.raldaro.toad.ui.util.ModelCollectionAdapterUI;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.view.connection.selectionstrategy.CheckEmptySelection;
import com.raldaro.toad.ui.view.connection.selectionstrategy.CheckStructuredSelection;
import com.raldaro.toad.ui.view.connection.selectionstrategy.ConnectionsViewSelectStrategyFactory;
import com.raldaro.toad.ui.view.connection.selectionstrategy.ISelectStrategy;
import com.raldaro.toad.ui.view.connection.selectionstrategy.ISelectionContext;
import com.raldaro.toad.ui.view.connection.selectionstrategy.SelectionContext;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.util.CollectionUtil;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.commands.IStateListener;
import org.eclipse.core.commands.State;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ConnectionsView extends E4ViewPart implements IStatusEventProvider, IGridTreeViewerProvider
{
    /**
     * The upper-case constants are keys in the part's persisted state, and the lower-case ones are
     * the radio values of the show-connections command. SHOW_ALL is the default when nothing was
     * persisted.
     */
    private static final String LAST_CONNECTION = "lastConnection";
    private static final String LINK_WITH_EDITOR = "LINK_WITH_EDITOR";
    private static final String SHOW_ACTIVE = "active";
    private static final String SHOW_ALL = "all";
    private static final String SHOW_CONNECTED = "connected";
    private static final String SHOW_CONNECTIONS = "SHOW_CONNECTIONS";
    
    @Inject
    private MApplication application;
    
    @Inject
    protected ECommandService commandService;
    
    @Inject
    protected EMenuService menuService;
    
    @Inject
    private ESelectionService selectionService;
    
    @Inject
    private EPartService partService;
    
    @Inject
    private ConnectionsViewSelectStrategyFactory connectionsViewSelectStrategyFactory;
    
    /**
     * Keeps the tree in step with the connection service by refreshing on add, change and remove.
     */
    private class ConnectionCollectionAdapter extends ModelCollectionAdapterUI implements IConnectionCollectionListener
    {
        public ConnectionCollectionAdapter(Control control)
        {
            super(control);
        }
        
        /**
         * Refreshes only once the viewer exists.
         */
        public void modelAdded(IModelCollection< ? > collection, IModel cn)
        {
            if (viewer != null)
            {
                refresh();
            }
        }
        
        @Override
        protected void modelChanged(IModel model, ModelProperty property)
        {
            // Autocommit changes are skipped because refresh rebuilds the tree and resets the
            // selection, which this property does not need.
            if (property != AbstractConnector.IConnectionProperties.AUTOCOMMIT)
            {
                refresh();
            }
        }
        
        public void modelRemoved(IModelCollection< ? > collection, IModel cn)
        {
            if (viewer != null)
            {
                Grid grid = viewer.getGrid();
                // If the removal left nothing selected, the first remaining row is selected before
                // refresh, so that getConnector has a path to keep. With no rows left, the
                // selection stays empty.
                if (grid.getSelection().length == 0 && grid.getItemCount() > 0)
                {
                    grid.setSelection(new GridItem[] {grid.getItem(0)});
                }
                refresh();
            }
        }
    }
    
    /**
     * Hides connectors according to the show-connections radio value; any element that is not a
     * connector always passes.
     */
    private final class ConnectionsViewerFilter extends ViewerFilter
    {
        private String getShowConnectionsValue()
        {
            return showConnectionsState.getValue().toString();
        }
        
        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            if (element instanceof IConnector)
            {
                IConnector cn = (IConnector)element;
                // For example, "connected" keeps only logged-on connectors, and "active" keeps
                // only the connector equal to the application context's active connection. An
                // unknown value falls through and shows everything.
                if (getShowConnectionsValue().equals(SHOW_ALL))
                {
                    return true;
                }
                if (getShowConnectionsValue().equals(SHOW_CONNECTED))
                {
                    return cn.isLoggedOn();
                }
                if (getShowConnectionsValue().equals(SHOW_ACTIVE))
                {
                    return Objects.equals(application.getContext().get("edge.ActiveConnection"), cn);
                }
            }
            return true;
        }
    }
    
    /**
     * Tracks keyboard focus of the grid; the focus listener set up in createPartControl sets and
     * clears it.
     */
    private boolean isActive = false;
    private String lastConnectionUUID;
    private State linWithEditorState;
    private ConnectionCollectionAdapter collectionListener;
    private State showConnectionsState;
    /**
     * Held in a field so that dispose removes the same instance that restoreState added.
     */
    private final IStateListener showConnectionsStateListener = (state, oldValue) -> refresh();
    private ConnectionsTreeViewer viewer;
    private ConnectionsPartAdapter partAdapter;
    
    /**
     * Publishes the view in the context before any control exists, so objects injected later can
     * look it up as a status provider or as this view.
     */
    @Inject
    public ConnectionsView(final IEclipseContext context)
    {
        context.set(IStatusEventProvider.class, this);
        context.set(ConnectionsView.class, this);
    }
    
    @PostConstruct
    public void createPartControl(final Composite parent, @Active MPart activePart, IConnectionService connectionService)
    {
        // Must run first: it creates showConnectionsState, which the filter reads, which dispose
        // releases and whose listener calls refresh.
        restoreState();
        
        // Reads the UUID of the connection that was selected when the part was last saved, if one
        // was stored.
        if (activePart.getPersistedState() != null)
        {
            lastConnectionUUID = activePart.getPersistedState().get(LAST_CONNECTION);
        }
        
        // The part listener is injected before registration so its dependencies are set; dispose
        // removes it.
        partAdapter = new ConnectionsPartAdapter(this);
        ContextInjectionFactory.inject(partAdapter, context);
        partService.addPartListener(partAdapter);
        
        Composite container = new Composite(parent, 8912896);
        container.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        viewer = new ConnectionsTreeViewer(container, 8388608, connectionService);
        ContextInjectionFactory.inject(viewer, context);
        ColumnViewerToolTipSupport.enableFor(viewer);
        
        viewer.getGrid().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Ignores events from other sources. It builds a context with the link-with-editor flag
        // and runs the chosen strategy. It then publishes the selected connector's UUID into the
        // part context, using the EmptyConnector instance when zero or several rows are selected.
        viewer.addSelectionChangedListener(event -> {
            if (event.getSource() != viewer)
            {
                return;
            }
            SelectionContext context = new SelectionContext.Builder().action(ActionEnum.SELECTION_CHANGED).isLinkWith(isLinkWithEditor()).selection(event.getSelection()).eclipseContext(this.context).build();
            getSelectStrategy(context).performAction();
            part.getContext().set("toad.ui.connectionProperties.connection_uuid", getSelectedConnector(event).getUUID().toString());
        });
        
        // A double click goes through the same strategy chain, tagged as DOUBLE_CLICK instead of
        // SELECTION_CHANGED.
        viewer.addDoubleClickListener(event -> {
            if (event.getSource() != viewer)
            {
                return;
            }
            
            SelectionContext context = new SelectionContext.Builder().action(ActionEnum.DOUBLE_CLICK).isLinkWith(isLinkWithEditor()).selection(event.getSelection()).eclipseContext(this.context).build();
            getSelectStrategy(context).performAction();
        });
        
        registerSelectionProvider(selectionService, viewer);
        
        viewer.getGrid().addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    isActive = true;
                }
                
                @Override
                public void focusLost(FocusEvent e)
                {
                    isActive = false;
                }
            });
            
        // The connection service itself is the tree input.
        viewer.setInput(connectionService);
        
        // Attached after the input is set; dispose removes it from the same service.
        collectionListener = new ConnectionCollectionAdapter(viewer.getControl());
        connectionService.addListener(collectionListener);
        
        // Adding a filter makes the JFace viewer refresh, so the persisted show-connections value
        // applies immediately.
        viewer.addFilter(new ConnectionsViewerFilter());
        
        // Expands and selects the saved connection only if the service still knows that UUID;
        // otherwise the fallback below applies.
        if (lastConnectionUUID != null)
        {
            IConnector cn = connectionService.getConnection(UUID.fromString(lastConnectionUUID), IConnector.class);
            if (cn != null)
            {
                viewer.setExpandedElements(new Object[] {cn});
                viewer.setSelection(new StructuredSelection(cn));
            }
        }
        
        // Fallback so the view opens with the first row selected whenever it has rows.
        if (viewer.getSelection().isEmpty() && viewer.getGrid().getItemCount() > 0)
        {
            viewer.getGrid().setSelection(new GridItem[] {viewer.getGrid().getItem(0)});
        }
        
        registerContextMenu();
        
        // Injection subscribes the controller's event methods. Storing it in the context makes it
        // retrievable by type.
        ConnectionsViewRefreshController refreshController = new ConnectionsViewRefreshController(viewer);
        
        ContextInjectionFactory.inject(refreshController, context);
        
        context.set(ConnectionsViewRefreshController.class, refreshController);
        context.set(IStatusEventProvider.class, this);
    }
    
    /**
     * Returns the connector only for a single selected connector row. Two rows, or one child row,
     * yield the EmptyConnector instance.
     */
    private IConnector getSelectedConnector(SelectionChangedEvent event)
    {
        IStructuredSelection selection = event.getStructuredSelection();
        if (selection.size() == 1 && selection.getFirstElement() instanceof IConnector)
        {
            return (IConnector)selection.getFirstElement();
        }
        else
        {
            return EmptyConnector.getInstance();
        }
    }
    
    /**
     * Invoked by injection whenever the context value changes. It ignores null and calls that
     * arrive before the viewer is built. The update runs on the UI thread and reselects only when
     * the new connection differs from the current one.
     */
    @Inject
    @Optional
    public void activeConnectionChanged(@Named("edge.ActiveConnection") IConnector cn)
    {
        if (viewer == null || cn == null)
        {
            return;
        }
        
        uiSynchronize.syncExec(() -> {
            if (cn != getConnector())
            {
                viewer.setSelection(new StructuredSelection(cn));
                refresh();
            }
        });
    }
    
    /**
     * Releases everything createPartControl and restoreState registered: the collection listener,
     * the part listener and both command states.
     */
    @PreDestroy
    public void dispose(IConnectionService connectionService)
    {
        if (collectionListener != null)
        {
            connectionService.removeListener(collectionListener);
        }
        partService.removePartListener(partAdapter);
        partAdapter = null;
        
        linWithEditorState.dispose();
        showConnectionsState.removeListener(showConnectionsStateListener);
        showConnectionsState.dispose();
    }
    
    /**
     * Lets callers adapt the view to the current connector or to all selected connectors; other
     * types go to the superclass.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T getAdapter(Class<T> adapter)
    {
        if (adapter == IConnector.class)
        {
            return (T)getConnector();
        }
        if (adapter == IConnector[].class)
        {
            return (T)getSelectedConnectors();
        }
        return super.getAdapter(adapter);
    }
    
    /**
     * Scans each selected path from its root and returns the first connector segment, so selecting
     * a child node yields its owning connection. With nothing selected it returns the
     * EmptyConnector instance.
     */
    public IConnector getConnector()
    {
        TreeSelection selection = (TreeSelection)viewer.getSelection();
        for (TreePath path : selection.getPaths())
        {
            for (int i = 0; i < path.getSegmentCount(); i++)
            {
                Object segment = path.getSegment(i);
                if (segment instanceof IConnector)
                {
                    return (IConnector)segment;
                }
            }
        }
        return EmptyConnector.getInstance();
    }
    
    @Override
    public StatusMessageEvent getDefaultStatusMessage()
    {
        return new StatusMessageEvent(StatusMessageEventType.EMPTY, "");
    }
    
    /**
     * The set removes duplicates: two selected children of one connection give a single entry.
     * Array order follows the set's iteration, not the selection order.
     */
    public IConnector[] getSelectedConnectors()
    {
        Set<IConnector> connectors = new HashSet<IConnector>();
        TreeSelection selection = (TreeSelection)viewer.getSelection();
        for (TreePath path : selection.getPaths())
        {
            for (int i = 0; i < path.getSegmentCount(); i++)
            {
                Object segment = path.getSegment(i);
                if (segment instanceof IConnector)
                {
                    connectors.add((IConnector)segment);
                }
            }
        }
        return CollectionUtil.collectionToArray(connectors, IConnector.class);
    }
    
    /**
     * Builds the chain on each event: the empty-selection check wraps the structured-selection
     * check, which delegates to the factory to pick the strategy.
     */
    private ISelectStrategy getSelectStrategy(ISelectionContext context)
    {
        return new CheckEmptySelection(new CheckStructuredSelection(connectionsViewSelectStrategyFactory)).create(context);
    }
    
    @Override
    public GridTreeViewer getGridTreeViewer()
    {
        return viewer;
    }
    
    public boolean isActive()
    {
        return isActive;
    }
    
    public boolean isGroupById()
    {
        return viewer.isGroupByDb();
    }
    
    /**
     * Reads the live toggle state of the link-with-editor command instead of the state field.
     */
    boolean isLinkWithEditor()
    {
        return E4HandlerUtil.getToggleState(commandService, "toad.ui.connectionsView.linkWithEditor");
    }
    
    /**
     * viewer.refresh can drop or change the selection, so the connector found in the current paths
     * is selected again. This collapses a child-node selection onto its connection.
     */
    public void refresh()
    {
        if (viewer == null)
        {
            return;
        }
        viewer.refresh();
        IConnector cn = getConnector();
        viewer.setSelection(cn == null ? new StructuredSelection() : new StructuredSelection(cn));
    }
    
    private void registerContextMenu()
    {
        menuService.registerContextMenu(viewer.getControl(), "com.raldaro.toad.connections.popupmenu");
    }
    
    /**
     * Restores both command states from the part, defaulting to linked-with-editor on and showing
     * all connections. The listener makes each later radio change refresh the tree.
     */
    private void restoreState()
    {
        linWithEditorState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.ui.connectionsView.linkWithEditor", part.getPersistedState(), LINK_WITH_EDITOR, Boolean.TRUE);
        showConnectionsState = E4HandlerUtil.restoreCommandRadioState(commandService, "com.raldaro.toad.ui.view.command.showConnections", part.getPersistedState(), SHOW_CONNECTIONS, SHOW_ALL);
        showConnectionsState.addListener(showConnectionsStateListener);
    }
    
    /**
     * The UUID is written only when the current connector has one, so a previously saved value
     * otherwise stays in place.
     */
    @PersistState
    public void saveState(MPart part)
    {
        IConnector cn = getConnector();
        if (cn.getUUID() != null)
        {
            part.getPersistedState().put(LAST_CONNECTION, cn.getUUID().toString());
        }
        part.getPersistedState().put(LINK_WITH_EDITOR, linWithEditorState.getValue().toString());
        part.getPersistedState().put(SHOW_CONNECTIONS, showConnectionsState.getValue().toString());
    }
    
    /**
     * Pushes the viewer's selection to the selection service on focus, so handlers see this view's
     * selection.
     */
    @Focus
    public void setFocus()
    {
        viewer.getGrid().setFocus();
        // Update the selection service
        selectionService.setSelection(viewer.getSelection());
    }
    
    /**
     * The refresh is needed because grouping changes the tree structure, not just the labels.
     */
    public void setGroupByDb(boolean groupByDb)
    {
        viewer.setGroupByDb(groupByDb);
        viewer.refresh();
    }
    
    /**
     * Removes this view from the status message service when the part is destroyed.
     */
    @PreDestroy
    private void preDestroy()
    {
        StatusMessageService.getInstance().unregister(this);
    }
}
