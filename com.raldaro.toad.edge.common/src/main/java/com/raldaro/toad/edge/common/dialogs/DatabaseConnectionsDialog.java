/*
 * Shows the connection service's connectors in a sortable table (state icon, name, connection
 * string, color) with side buttons, key shortcuts and a context menu, all of which act through a
 * HandlersWrapper that reads the table's current selection. Using a connection (OK button, double
 * click or Enter) closes the dialog at once when the connector is logged on; otherwise it listens
 * on that connector, starts connecting, and closes later from the UI thread once the status
 * reaches CONNECTED. A collection listener registered in createDialogArea keeps the table and
 * button states current, and open and close post open and close events to the event broker.
 */
package com.raldaro.toad.edge.common.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionsCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionsOpenEventBuilder;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectAdapter;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.dialogs.TTitleAreaDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.swt.KeyListenerBuilder;
import com.raldaro.toad.ui.util.viewer.CenterImageCellStyleLabelProvider;
import com.raldaro.toad.ui.util.viewer.TableViewerColumnSorter;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;

import java.util.Optional;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DatabaseConnectionsDialog extends TTitleAreaDialog {

    /**
     * Double click goes through the same path as the OK button, so an unconnected connector is
     * first connected and the dialog closes only after the connection succeeds.
     */
    private final class ClickListener implements IDoubleClickListener {
        @Override
        public void doubleClick(DoubleClickEvent event) {
            okPressed();
        }
    }

    private final class ContentProvider implements IStructuredContentProvider {
        @Override
        public void dispose() {
        }

        @Override
        public Object[] getElements(Object inputElement) {
            // The inputElement is ignored and the service is asked again on every call, so
            // tableViewer.refresh() picks up added or removed connectors without calling setInput
            // again.
            return connectionService.getConnections().toArray();
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    private final class StateColumnSorter extends TableViewerColumnSorter {

        private StateColumnSorter(TableViewerColumn column) {
            super(column);
        }

        @Override
        protected int doCompare(Viewer viewer, Object e1, Object e2) {
            IConnector cn1 = (IConnector) e1;
            IConnector cn2 = (IConnector) e2;
            // Boolean.compareTo puts false before true, so in this base comparison logged-off
            // connectors come before logged-on ones.
            return Boolean.valueOf(cn1.isLoggedOn()).compareTo(cn2.isLoggedOn());
        }
    }

    private final class NameColumnSorter extends TableViewerColumnSorter {

        private NameColumnSorter(TableViewerColumn column) {
            super(column);
        }

        @Override
        protected int doCompare(Viewer viewer, Object e1, Object e2) {
            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zeta" sorts
            // before "alpha".
            return ((IConnector) e1).getName().compareTo(((IConnector) e2).getName());
        }
    }

    /**
     * Reacts to every model change of the pending connector but acts only when its status is
     * CONNECTED.
     */
    private final class ConnectorObjectAdapter extends ObjectAdapter<IConnector> {

        @Override
        protected void modelChanged(IConnector model, Object data, ModelProperty property) {
            if (model.getStatus() == ConnectorStatus.CONNECTED) {
                // The close is posted with asyncExec so it runs on the UI thread; okPressed(model)
                // then removes this adapter from the connector and, when isLoggedOn() is true,
                // closes the dialog.
                uiSync.asyncExec(() -> DatabaseConnectionsDialog.this.okPressed(model));
            }
        }

    }

    private final class ConnectionCollectionListener implements IConnectionCollectionListener {
        @Override
        public void handleEvent(CollectionEvent event) {
            // A collection change can add, remove or alter connectors, so the table is re-read
            // from the service and the enablement of every button is recomputed against the new
            // selection.
            uiSync.asyncExec(new CheckedWidgetRunnable(table, widget -> {
                tableViewer.refresh();
                updateButtons();
            }));
        }
    }

    private final class ConnectionStringColumnSorter extends TableViewerColumnSorter {

        private ConnectionStringColumnSorter(TableViewerColumn column) {
            super(column);
        }

        @Override
        protected int doCompare(Viewer viewer, Object e1, Object e2) {
            // Same case-sensitive ordering as the name column, applied to the connection string.
            return ((IConnector) e1).getConnectionString().compareTo(((IConnector) e2).getConnectionString());
        }
    }

    private final class LabelProvider extends CenterImageCellStyleLabelProvider {

        private LabelProvider(Viewer viewer) {
            super(viewer);
        }

        /**
         * Column indexes follow the creation order in createDialogArea: 0 state, 1 name, 2
         * connection string, 3 color.
         */
        @Override
        protected Image getCenteredImage(Object element, int columnIndex) {
            switch (columnIndex) {
            case 0:
                return ((IConnector) element).isLoggedOn()
                        ? ImageAdapter.CONNECTION_CONNECTED.getImage()
                        : ImageAdapter.CONNECTION_DISCONNECTED.getImage();
            case 3:
                // With the connection color turned off, the color column breaks out and takes
                // whatever the superclass returns.
                if (((IConnector) element).getProperties().getUseConnectionColor()) {
                    return ConnectionColorImageFactory.getConnectionColorImage((IConnector) element, false).getImage();
                }
                break;
            default:
                break;
            }
            return super.getCenteredImage(element, columnIndex);
        }

        @Override
        public Image getToolTipImage(Object object) {
            // The tooltip shows the connection color swatch only for connectors that use a
            // connection color.
            if (((IConnector) object).getProperties().getUseConnectionColor()) {
                return ConnectionColorImageFactory.getConnectionColorImage((IConnector) object, false).getImage();
            } else
                return super.getToolTipImage(object);
        }

        @Override
        public String getToolTipText(Object element) {
            IConnector connector = (IConnector) element;
            // NLS.bind fills {0} and {1} in order, for example name "Dev" and string "db1" give
            // "Connection: Dev, Connection String: db1".
            return NLS.bind("Connection: {0}, Connection String: {1}", connector.getName(),
                    connector.getConnectionString());
        }

        @Override
        public void update(ViewerCell cell) {
            // Only columns 1 and 2 carry text; columns 0 and 3 get their content from
            // getCenteredImage, and super.update is called for every column.
            IConnector connector = (IConnector) cell.getElement();
            switch (cell.getColumnIndex()) {
            case 1:
                cell.setText(connector.getName());
                break;
            case 2:
                cell.setText(connector.getConnectionString());
                break;
            default:
                break;
            }
            super.update(cell);
        }
    }

    /**
     * Any selection change can change which actions apply, so all buttons are re-evaluated.
     */
    private final class SelectionChangedListener implements ISelectionChangedListener {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            updateButtons();
        }
    }

    private final IConnectionCollectionListener connectionsListener = new ConnectionCollectionListener();
    /**
     * One adapter instance serves whichever connector is pending, so adding and removing it refer
     * to the same listener object.
     */
    private final ConnectorObjectAdapter connectorListener = new ConnectorObjectAdapter();
    /**
     * The connector last sent to connect from okPressed; close detaches the adapter from it so a
     * later connect does not try to close a dialog that is gone.
     */
    private IConnector pendingConnector;
    /**
     * The buttons are created in createDialogArea; updateButtons dereferences them, so it must not
     * run before the dialog area exists.
     */
    private Button btnConnect;
    private Button btnCopy;
    private Button btnDisconnect;
    private Button btnEdit;
    private Button btnExport;
    private Button btnExportSelected;
    private Button btnRemove;

    /**
     * Used by the content provider, by createDialogArea to register connectionsListener, and by
     * close to unregister it.
     */
    @Inject
    private IConnectionService connectionService;
    /**
     * Holds every connect, edit, remove and export action and answers the matching can-checks for
     * the current table selection.
     */
    private final HandlersWrapper handlersWrapper;
    private Table table;
    private TableViewer tableViewer;

    @Inject
    private UISynchronize uiSync;

    @Inject
    public DatabaseConnectionsDialog(Shell parentShell, IEclipseContext context, IConnectionService connectionService) {
        super(parentShell);
        // Adds SWT.RESIZE to the inherited style so the table can grow with the dialog.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        // The supplier reads tableViewer lazily, so selection-based calls on the wrapper are valid
        // only after createDialogArea has built the viewer.
        handlersWrapper = new HandlersWrapper(connectionService, () -> tableViewer.getStructuredSelection());
        // Fills the wrapper's injected members from the given Eclipse context.
        ContextInjectionFactory.inject(handlersWrapper, context);
    }

    @Override
    public boolean close() {
        // Listeners are removed only when super.close() reports success; the close event is posted
        // on every call, whatever the result.
        boolean close = super.close();
        if (close) {
            connectionService.removeListener(connectionsListener);
            if (pendingConnector != null) {
                pendingConnector.removeListener(connectorListener);
            }
        }

        publishConnectionsCloseEvent();
        return close;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
        // OK starts disabled; updateButtons enables it only while a connector is selected.
        createButton(parent, OK, "&Use Selected Connection", true).setEnabled(false);
        createButton(parent, CANCEL, IDialogConstants.CLOSE_LABEL, false);
    }

    private MenuManager createContextMenuManager() {
        MenuManager menuManager = new MenuManager();
        // The listener rebuilds the menu items each time the menu is about to show, so they always
        // match the current selection.
        menuManager.addMenuListener(new ContextMenuListener());
        return menuManager;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        {
            Composite composite = new Composite(area, SWT.NONE);
            {
                GridLayout compositeGl = new GridLayout(2, false);
                compositeGl.horizontalSpacing = 10;
                compositeGl.marginWidth = 10;
                compositeGl.marginHeight = 10;
                composite.setLayout(compositeGl);
            }
            composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
            {
                tableViewer = new TableViewer(composite,
                        SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
                table = tableViewer.getTable();
                // Fills the free space, with a height hint of 300 pixels as the starting height.
                GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, 300).applyTo(table);
                table.setHeaderVisible(true);
                table.setLinesVisible(true);
                tableViewer.addDoubleClickListener(new ClickListener());

                // Enter uses the selection like OK, Delete removes, Space toggles connect and
                // disconnect, F2 opens properties and Insert adds a connection; all except Enter
                // fire when the key is released.
                KeyListenerBuilder keyListenerBuilder = KeyListenerBuilder.enterPressed(this::okPressed);
                keyListenerBuilder.released(this::delPressed, SWT.DEL).released(this::spacePressed, ' ')
                        .released(this::f2Pressed, SWT.F2).released(this::inserPressed, SWT.INSERT);
                table.addKeyListener(keyListenerBuilder.build());
                table.setToolTipText("");
                {
                    // The column creation order must match the indexes used in
                    // LabelProvider.getCenteredImage and update.
                    TableViewerColumn tableViewerColumnState = new TableViewerColumn(tableViewer, SWT.NONE);
                    new StateColumnSorter(tableViewerColumnState);
                    TableColumn tableColumnState = tableViewerColumnState.getColumn();
                    tableColumnState.setResizable(false);
                    tableColumnState.setAlignment(SWT.CENTER);
                    tableColumnState.setWidth(30);
                }
                {
                    TableViewerColumn columnName = new TableViewerColumn(tableViewer, SWT.NONE);
                    // Only the name column gets setSorter(1), so it is the column the table is
                    // sorted by when it first shows.
                    new NameColumnSorter(columnName).setSorter(1);
                    TableColumn tblclmnConnectionName = columnName.getColumn();
                    tblclmnConnectionName.setWidth(150);
                    tblclmnConnectionName.setText("Connection Name");
                }
                {
                    TableViewerColumn tableViewerColumnConnectionString = new TableViewerColumn(tableViewer, SWT.NONE);
                    new ConnectionStringColumnSorter(tableViewerColumnConnectionString);
                    TableColumn tblclmnConnectionString = tableViewerColumnConnectionString.getColumn();
                    tblclmnConnectionString.setWidth(210);
                    tblclmnConnectionString.setText("Connection String");
                }
                {
                    TableViewerColumn tableViewerColumnColor = new TableViewerColumn(tableViewer, SWT.NONE);
                    TableColumn tblclmnColor = tableViewerColumnColor.getColumn();
                    tblclmnColor.setResizable(false);
                    tblclmnColor.setAlignment(SWT.CENTER);
                    tblclmnColor.setWidth(50);
                    tblclmnColor.setText("Color");
                }
                tableViewer.setContentProvider(new ContentProvider());
                tableViewer.setLabelProvider(new LabelProvider(tableViewer));
                // The given input is not read by ContentProvider, which always asks the service
                // itself.
                tableViewer.setInput(connectionService.getConnections());
                tableViewer.addSelectionChangedListener(new SelectionChangedListener());
            }
            table.pack();
            {
                // Add and Import are not kept in fields because updateButtons never disables them.
                ButtonsColumnComposite buttonsComposite = new ButtonsColumnComposite(composite);
                buttonsComposite.addButton("&Add...", handlersWrapper::doNewConnection);
                btnCopy = buttonsComposite.addButton("Co&py...", handlersWrapper::doCopy);
                btnRemove = buttonsComposite.addButton("&Remove", handlersWrapper::doRemove);
                buttonsComposite.addSpace();
                btnEdit = buttonsComposite.addButton("Pr&operties...", handlersWrapper::doOpenProperties);
                buttonsComposite.addSpace();
                btnConnect = buttonsComposite.addButton("&Connect", handlersWrapper::doConnect);
                btnDisconnect = buttonsComposite.addButton("&Disconnect", handlersWrapper::doDisconnect);
                buttonsComposite.addSpace();
                buttonsComposite.addButton("&Import...", handlersWrapper::doImportConnection);
                btnExport = buttonsComposite.addButton("E&xport All...", handlersWrapper::doExport);
                btnExportSelected = buttonsComposite.addButton("Export &Selected...",
                        handlersWrapper::doExportSelected);

            }
        }

        // Turns on per-cell tooltips, which use LabelProvider's getToolTipText and
        // getToolTipImage.
        ColumnViewerToolTipSupport.enableFor(tableViewer);

        // Sets the first button states before anything is selected; the OK button does not exist
        // yet, which is why updateButtons checks getButton(0) for null.
        updateButtons();
        // Registered only once the table exists, since its handler refreshes tableViewer; close
        // removes it.
        connectionService.addListener(connectionsListener);

        table.setMenu(createContextMenuManager().createContextMenu(table));

        return area;
    }

    @Override
    public String getDefaultMessage() {
        return "Manage database connections.";
    }

    @Override
    public String getDefaultTitle() {
        return "Database Connections";
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.CONNECTIONS.getImage();
    }

    @Override
    public String getWindowTitle() {
        return "Database Connections";
    }

    @Override
    protected void okPressed() {
        // With no connector selected, OK does nothing and the dialog stays open.
        Optional<IConnector> selectedConnector = handlersWrapper.getSelectedConnector();
        selectedConnector.ifPresent(this::okPressed);
    }

    private void okPressed(IConnector cn) {
        // Removing first detaches the adapter when this call comes from ConnectorObjectAdapter, so
        // the connector stops notifying a dialog that is closing.
        cn.removeListener(connectorListener);
        if (cn.isLoggedOn()) {
            super.okPressed();
        } else {
            // close the dialog once the connector reports it is connected
            cn.addListener(connectorListener);
            // Remembered so close can detach the adapter if the dialog is closed before the
            // connection completes.
            pendingConnector = cn;

            // The connector is passed explicitly, so the connect targets it even if the table
            // selection changes meanwhile.
            handlersWrapper.doConnect(cn);
        }
    }

    @Override
    public int open() {
        ConnectionsOpenEventBuilder b = new ConnectionsOpenEventBuilder();
        // The open event is posted before super.open(), which by default blocks until the dialog
        // closes, so listeners hear about it before the dialog shows.
        EventBroker.getInstance().post(b.build());

        return super.open();
    }

    private void delPressed() {
        // Delete is ignored unless the wrapper allows removal for the current selection.
        if (handlersWrapper.canRemove()) {
            handlersWrapper.doRemove();
        }
    }

    private void f2Pressed() {
        if (handlersWrapper.canOpenProperties()) {
            handlersWrapper.doOpenProperties();
        }
    }

    private void inserPressed() {
        // Insert is not guarded, because adding a connection does not depend on the selection.
        handlersWrapper.doNewConnection();
    }

    private void publishConnectionsCloseEvent() {
        EventBroker.getInstance().post(new ConnectionsCloseEventBuilder().build());
    }

    private void spacePressed() {
        // Connect wins when both connect and disconnect are possible, so Space acts as a toggle
        // for a single connector.
        if (handlersWrapper.canConnect()) {
            handlersWrapper.doConnect();
        } else if (handlersWrapper.canDisconnect()) {
            handlersWrapper.doDisconnect();
        }
    }

    private void updateButtons() {
        // Button id 0 is the OK button; it is null on the first call from createDialogArea because
        // JFace builds the button bar after the dialog area.
        if (getButton(0) != null) {
            getButton(0).setEnabled(handlersWrapper.getSelectedConnector().isPresent());
        }
        btnConnect.setEnabled(handlersWrapper.canConnect());
        btnDisconnect.setEnabled(handlersWrapper.canDisconnect());
        btnCopy.setEnabled(handlersWrapper.canCopy());
        btnEdit.setEnabled(handlersWrapper.canOpenProperties());
        btnRemove.setEnabled(handlersWrapper.canRemove());
        btnExport.setEnabled(handlersWrapper.canExport());
        btnExportSelected.setEnabled(handlersWrapper.canExportSelected());
    }

    private final class ContextMenuListener implements IMenuListener {
        @Override
        public void menuAboutToShow(IMenuManager manager) {
            // Items from the previous showing are cleared because the menu is rebuilt each time it
            // opens.
            manager.removeAll();
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();

            // One selected connector gets the full menu, no selection gets an empty menu, and
            // several get only Connect, Disconnect and Remove.
            switch (selection.size()) {
            case 1:
                manager.add(new Action("&Connect", ImageAdapter.CONNECTION.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        // isEnabled is checked when the item is shown, so the item follows the
                        // wrapper's state for the current selection.
                        return handlersWrapper.canConnect();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doConnect();
                    }
                });
                manager.add(new Action("&Reconnect", ImageAdapter.CONNECTION_RECONNECT.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        // Reconnect appears only for a single selection, never in the
                        // multi-selection menu.
                        return handlersWrapper.canReconnect();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doReconnect();
                    }
                });
                manager.add(new Action("&Disconnect", ImageAdapter.CONNECTION_DISCONNECTED.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canDisconnect();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doDisconnect();
                    }
                });
                manager.add(new Action("Co&py Connection...", ImageAdapter.EMPTY_16.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canCopy();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doCopy();
                    }
                });
                manager.add(new Separator());
                manager.add(new Action("Remove Connection", ImageAdapter.REMOVE.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canRemove();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doRemove();
                    }
                });
                manager.add(new Separator());
                manager.add(new Action("Pr&operties...", ImageAdapter.PROPERTIES.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canOpenProperties();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doOpenProperties();
                    }
                });
                break;
            case 0:
                break;

            default:
                // With several connectors selected, the wrapper decides whether Connect applies to
                // the selection as a whole.
                manager.add(new Action("&Connect", ImageAdapter.CONNECTION.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canConnect();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doConnect();
                    }
                });
                manager.add(new Action("&Disconnect", ImageAdapter.CONNECTION_DISCONNECTED.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canDisconnect();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doDisconnect();
                    }
                });
                manager.add(new Separator());
                manager.add(new Action("Remove Connection", ImageAdapter.REMOVE.getImageDescriptor()) {
                    @Override
                    public boolean isEnabled() {
                        return handlersWrapper.canRemove();
                    }

                    @Override
                    public void run() {
                        handlersWrapper.doRemove();
                    }
                });
                break;
            }
        }
    }
}
