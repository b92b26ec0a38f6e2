/*
 * Keeps an in-memory registry of connectors and keeps it in step with the connection stores
 * contributed through an extension point. start creates the stores and loads their connectors into
 * the collection. It then posts a count event and registers a listener that writes every store
 * back when hasConnectionPropertyChanged accepts a collection event. stop detaches that listener,
 * writes the stores and logs off the connectors; state is cleared only when every logoff succeeds,
 * and otherwise the listener is reattached. restore and restoreWithoutPassword import connectors
 * from a file, skipping any that a store's comparator already matches.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.DbPlatform;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionsCountEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionsImportEventBuilder;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.ModelCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ConnectionService implements IConnectionService {

    /**
     * Keys each connector by its UUID string, so getConnection looks connectors up with
     * uuid.toString().
     */
    private final class ConnectorsCollection extends ModelCollection<IConnector> {
        private ConnectorsCollection() {
            super(ModelType.CONNECTOR);
        }

        @Override
        protected String getInternalName(IConnector model) {
            return model.getUUID().toString();
        }
    }

    @Override
    public void addListener(IConnectionCollectionListener listener) {
        this.connections.addListener(listener);
    }

    /**
     * addConnection synchronizes on this collection object while putting a connector into it.
     */
    private final IModelCollection<IConnector> connections = new ConnectorsCollection();
    private static final Logger logger = Logger.getLogger(ConnectionService.class);

    /**
     * Contributions to this extension point are turned into stores by addStores.
     */
    static final String CONNECTION_STORE_ID = "com.raldaro.toad.connectionStore";
    private final List<IConnectionStore> connectionStores = new ArrayList<IConnectionStore>();
    /**
     * isRunning makes the no-argument start a no-op after a successful run; isShutdown holds the
     * result of the last stop call.
     */
    private boolean isRunning = false;
    private boolean isShutdown = false;

    private static IConnectionService instance;

    /**
     * Resolves the instance on first call; later calls return the cached one. Without a bundle it
     * creates a plain ConnectionService, otherwise it takes the IConnectionService registered in
     * the OSGi service context. If the context returns null, instance stays null and the next call
     * tries again.
     */
    @Deprecated
    public static synchronized IConnectionService getInstance() {
        if (instance == null) {
            initializeConnectionService();
        }
        return instance;
    }

    private static void initializeConnectionService() {
        Bundle bundle = ToadextPlugin.getDefault().getBundle();
        if (bundle == null) {
            instance = new ConnectionService();
        } else {
            BundleContext bundleContext = bundle.getBundleContext();
            IEclipseContext context = EclipseContextFactory.getServiceContext(bundleContext);
            instance = context.get(IConnectionService.class);
        }
    }

    @Override
    public void addConnection(IConnector cn) {
        synchronized (connections) {
            this.connections.put(cn);
        }
    }

    /**
     * Instantiates one store per contribution to the connection store extension point; a
     * contribution whose class cannot be created is logged and skipped.
     */
    private void addStores(IExtensionRegistry registry) throws CoreException {
        final IConfigurationElement[] config = registry.getConfigurationElementsFor(CONNECTION_STORE_ID);
        for (IConfigurationElement element : config) {
            try {
                // Instantiates the class named by the element's "class" attribute; the cast fails
                // with ClassCastException if that class is not an IConnectionStore.
                final IConnectionStore store = (IConnectionStore) element.createExecutableExtension("class");
                this.connectionStores.add(store);
                logger.debug("Connection store " + store.getClass() + " added.");
            } catch (CoreException ce) {
                logger.error("Connection store could not be created", ce);
            }
        }
    }

    /**
     * Keeps the connections whose runtime class is assignable to clazz. A null clazz or a null
     * entry never matches, so a null clazz yields an empty list.
     */
    @Override
    public <T extends IConnector> List<T> filterConnections(List<IConnector> connections, Class<T> clazz) {
        final List<T> conns = new ArrayList<T>();
        for (IConnector cn : connections) {
            if (hasInterface(cn, clazz)) {
                conns.add((T) cn);
            }
        }
        return conns;
    }

    @Override
    public IConnector getConnection(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        // The EmptyConnector's UUID resolves to its singleton without consulting the collection.
        if (uuid.equals(EmptyConnector.getInstance().getUUID())) {
            return EmptyConnector.getInstance();
        } else {
            return this.connections.get(uuid.toString());
        }
    }

    @Override
    public <T extends IConnector> T getConnection(UUID uuid, Class<T> clazz) {
        final IConnector c = getConnection(uuid);
        // Returns null when the UUID is null or unknown, or when the connector is not of the
        // requested type.
        return hasInterface(c, clazz) ? (T) c : null;
    }

    @Override
    public List<IConnector> getConnections() {
        // Copies the models into an array and wraps it in a fixed-size list. Callers get a
        // snapshot that does not follow later collection changes, and add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(this.connections.getModels().toArray(new IConnector[0]));
    }

    @Override
    public <T extends IConnector> List<T> getConnections(Class<T> clazz) {
        final List<T> conns = new ArrayList<T>();
        for (IConnector cn : getConnections()) {
            if (hasInterface(cn, clazz)) {
                conns.add((T) cn);
            }
        }
        return conns;
    }

    @Override
    public List<IConnector> getConnections(Origin origin) {
        final List<IConnector> conns = new ArrayList<IConnector>();
        for (IConnector cn : getConnections()) {
            // Origins are compared by identity.
            if (cn.getOrigin() == origin) {
                conns.add(cn);
            }
        }
        return conns;
    }

    private <T extends IConnector> boolean hasInterface(IConnector cn, Class<T> interfaceClass) {
        return (interfaceClass != null && cn != null) ?
                interfaceClass.isAssignableFrom(cn.getClass()) : false;
    }

    @Override
    public void removeListener(IConnectionCollectionListener listener) {
        this.connections.removeListener(listener);
    }

    @Override
    public void removeConnection(IConnector cn) {
        this.connections.remove(cn);
    }

    /**
     * Each store restores its own connectors into the collection. An IOException from one store is
     * logged and the remaining stores still run. Afterwards store() writes the whole collection
     * back to every store.
     */
    private void restoreStores() {
        for (IConnectionStore store : this.connectionStores) {
            try {
                final List<IConnector> connectors = store.restore(this);
                for (IConnector cn : connectors) {
                    addConnection(cn);
                }
            } catch (IOException e) {
                final ILog log = ToadextPlugin.getDefault().getLog();
                log.log(new Status(IStatus.ERROR, "com.raldaro.toad", "Can't restore the connection store state.", e));
            }
        }
        store();
    }

    @Override
    public synchronized void start() {
        if (!this.isRunning) {
            logger.debug("Start connection service.");
            // The registry-based start does not touch isRunning; only this method sets it, after
            // the start returns.
            start(Platform.getExtensionRegistry());
            logger.debug("Connection service started.");
            this.isRunning = true;
        }
    }

    /**
     * Starts the service using the given extension registry.
     *
     * @param registry the extension registry
     */
    public void start(IExtensionRegistry registry) {
        try {
            addStores(registry);
            restoreStores();
            publishConnectionsCountEvent();
            // The listener is attached last, so the connectors added by restoreStores do not reach
            // collectionListener.
            addListener(collectionListener);
        } catch (CoreException ce) {
            logger.error("Connection service was unable to start", ce);
        }
    }

    private void publishConnectionsCountEvent() {
        final ConnectionsCountEventBuilder builder = new ConnectionsCountEventBuilder(this.connections.size());
        EventBroker.getInstance().post(builder.build());
    }

    @Override
    public synchronized boolean stop() {
        // Set before the isRunning check, so stopping a service that never started reports
        // success.
        this.isShutdown = true;
        if (this.isRunning) {
            // Detaching first means later logoffs and clearing cannot trigger writes through
            // collectionListener; store() is called once explicitly instead.
            removeListener(collectionListener);
            store();
            // All connections must be logged off; the shutdown fails if one of them can't be.
            for (IConnector cn : this.connections) {
                if (cn.isLoggedOn() && cn.getStatus() != ConnectorStatus.DISCONNECTING) {
                    // The first failing logoff ends the loop, so later connectors stay logged on
                    // and the service stays running.
                    if (!cn.logoff()) {
                        this.isShutdown = false;
                        break;
                    }
                }
            }
            if (this.isShutdown) {
                this.connections.clear();
                this.connectionStores.clear();
                logger.debug("Connection service stopped.");
                this.isRunning = false;
            } else {
                // The failed stop reattaches the listener, so the running service keeps saving
                // changes.
                addListener(collectionListener);
            }
        }
        return this.isShutdown;
    }

    /**
     * Passes the whole service to each store. A failure in one store is logged and does not stop
     * the others.
     */
    private void store() {
        for (IConnectionStore store : this.connectionStores) {
            try {
                store.store(this);
            } catch (IOException | InvocationTargetException e) {
                final ILog log = ToadextPlugin.getDefault().getLog();
                log.log(new Status(IStatus.ERROR, "com.raldaro.toad", "Can't store the connection store state.", e));
            }
        }
    }

    /**
     * Rewrites every store whenever a collection event is judged to be a real change of connection
     * data.
     */
    private final IConnectionCollectionListener collectionListener = event -> {
        if (hasConnectionPropertyChanged(event)) {
            store();
        }
    };

    /**
     * Returns false for RESOLVED events. It also returns false for CHANGE events whose property is
     * unspecified, a connection-state property or SCHEMA, with properties compared by identity.
     * Any other event type or CHANGE property returns true; for example, a CHANGE with another
     * property triggers a store.
     */
    boolean hasConnectionPropertyChanged(CollectionEvent event) {
        if (event.type == ICollectionListener.CollectionEventType.RESOLVED) {
            return false;
        }
        if (event.type == ICollectionListener.CollectionEventType.CHANGE) {
            if (event.property == IModel.UNSPECIFIED ||
                    event.property == AbstractConnector.IConnectionProperties.STATE_CONNECTED ||
                    event.property == AbstractConnector.IConnectionProperties.STATE_CONNECTING ||
                    event.property == AbstractConnector.IConnectionProperties.STATE_DISCONNECTING ||
                    event.property == AbstractConnector.IConnectionProperties.STATE_READY ||
                    event.property == AbstractConnector.IConnectionProperties.SCHEMA) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isShutdown() {
        return this.isShutdown;
    }

    /**
     * Counts connections whose name starts with the given text, exact matches included. With
     * "Prod" and "Prod(1)" registered, "Prod" gives 2.
     */
    protected int findConnectionNameCount(String name) {
        int sameNameCount = 0;
        for (IConnector connection : connections) {
            if (connection.getName().startsWith(name)) {
                sameNameCount++;
            }
        }

        return sameNameCount;
    }
    /**
     * Returns true as soon as the store's comparator matches any registered connection.
     */
    protected boolean isConnectionAlreadyRegistered(IConnector importedConnection, IConnectionStore store) {
        for (IConnector connection : connections) {
            if (store.getConnectionComparator().compare(connection, importedConnection)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each registered connection with the same name, sets the display name to name + "(" +
     * prefix count + ")". With only "Prod" registered, an imported "Prod" becomes "Prod(1)". On
     * the first equal UUID it returns duplicateAll() of the imported connector at once, carrying
     * any rename already applied; otherwise it returns the imported object.
     */
    protected IConnector updateImportedConnector(IConnector importedConnection, IConnectionStore store) {
        for (IConnector connection : connections) {
            if (connection.getName().equals(importedConnection.getName())) {
                String newName = importedConnection.getName() + "(" + findConnectionNameCount(importedConnection.getName()) + ")";
                importedConnection.setDisplayName(newName);
            }
            if ( connection.getUUID().compareTo(importedConnection.getUUID())==0){
                return importedConnection.duplicateAll();
            }
        }
        return importedConnection;
    }

    /**
     * Every store parses the same file. Matches already registered are not added but still produce
     * an import event. An IOException from one store is logged and the others continue, and all
     * stores are written back at the end.
     */
    @Override
    public void restore(File file) throws IOException {
        for (IConnectionStore store : this.connectionStores) {
            try {
                final List<IConnector> connectors = store.restore(file);
                for (IConnector cn : connectors) {
                    IConnector connectorToAdd = cn;

                    if (!isConnectionAlreadyRegistered(cn, store)) {
                        connectorToAdd = updateImportedConnector(cn, store);
                        addConnection(connectorToAdd);
                    }
                    // Posted for skipped duplicates too, carrying the UUID of the connector read
                    // from the file rather than the registered one.
                    publishConnectionImportEvent(connectorToAdd);
                }
            } catch (IOException e) {
                final ILog log = ToadextPlugin.getDefault().getLog();
                log.log(new Status(IStatus.ERROR, "com.raldaro.toad", "Can't restore the connection store state from file.", e));
            }
        }
        store();
    }

    private void publishConnectionImportEvent(IConnector cn) {
        final ConnectionsImportEventBuilder builder = new ConnectionsImportEventBuilder();
        builder.connectionId(cn.getUUID().toString());
        builder.fromOtherToadApp(false);
        EventBroker.getInstance().post(builder.build());
    }

    /**
     * Parses the file once through DbPlatform. Each store then handles only the connectors whose
     * database system it supports, so a connector supported by two stores is examined twice. Any
     * exception ends the current store's loop and is logged. Unlike restore, no store() call
     * follows.
     */
    @Override
    public void restoreWithoutPassword(File file) throws IOException {
        List<IConnector> storedConnectors = DbPlatform.restoreConnections(file);
        for (IConnectionStore store : this.connectionStores) {
            try {
                for (IConnector cn : storedConnectors) {
                    if (store.getSupportedSystems().contains(cn.getPlatform().getDatabaseSystem())){
                        IConnector connectorToAdd = cn;
                        if (!isConnectionAlreadyRegistered(cn, store)) {
                            // Save-password is turned off and the password emptied on the imported
                            // object before renaming and possible duplication, so a duplicate is
                            // made from the cleared connector.
                            connectorToAdd.setSavePassword(false);
                            connectorToAdd.setPassword("");
                            connectorToAdd = updateImportedConnector(cn, store);
                            addConnection(connectorToAdd);
                        }
                        publishConnectionImportEvent(connectorToAdd);
                    }
                }
            } catch (Exception e) {
                final ILog log = ToadextPlugin.getDefault().getLog();
                log.log(new Status(IStatus.ERROR, "com.raldaro.toad", "Can't restore the connection store state from file.", e));
            }
        }
    }

}
