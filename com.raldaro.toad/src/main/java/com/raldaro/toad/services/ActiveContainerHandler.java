package com.raldaro.toad.services;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlExecutionService;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * 
 * Service to track and change active container ('USE DB' statements in SQL Server for example). 
 * 
 * Active container can be changed by user using explorer UI or from sql console executing CHANGE statements.
 * Listeners can subscribe for notification that active container/schema has been changed.
 *
 */
public class ActiveContainerHandler implements ICollectionListener, IActiveContainerService, IObjectListener<IConnector>{

    /**
     * Used to notify external services/listeners that active container was changed.
     * 
     *
     */
    public interface IActiveSchemaChangeListener{

        /**
         * Schema/database was changed.
         * 
         * @param db new active container
         * 
         */
        public void schemaChanged(IDboContainer db);
    }

    /**
     * List of listeners for active container change events
     */
    private final List<IActiveSchemaChangeListener> listeners = new ArrayList<>();

    /**
     * Current active container(s) 
     */
    private volatile List<IDboContainer> actualActiveContainers = new ArrayList<>();

    /**
     * Reference to connection associated with given service
     */
    private final IConnector connector;

    /**
     * We should synchronise change requests incoming from different
     * threads using one thread and process them by consistent order,
     */
    private final ExecutorService executionService = Executors.newSingleThreadExecutor();

    /**
     * Listener which waits for databases collection change event.
     *
     * Needed in case when given container was discovered as
     * active but connector didn't know about it.
     */
    private volatile ICollectionListener containersCollectionListener;

    /**
     * Container collection. Used by collection listener. Can be obtained only after
     * connection, so this reference need to be stored.
     */
    private IDboCollection<? extends IDboContainer> containersCollection = DboCollection.empty();

    /**
     * Sql execution adapter registered for this handler
     */
    private ActiveContainerExecutionAdapter adapter;

    /**
     * DB specific implementation of provider which gives containers from DB
     * (dbs or schemas).
     */
    private final IInitialContainersProvider initialProvider;

    /**
     * Not usable until the connector fires STATE_CONNECTED, which loads the container collection
     * and the initial containers.
     */
    ActiveContainerHandler(
        final IConnector connector,
        final IInitialContainersProvider initialProvider) {

        this.connector = connector;
        this.initialProvider = initialProvider;
    }

    /**
     * Sql execution adapter allows listening sql execution events, which can cause
     * side effects.
     * @param adapter adapter to remove from sql execution service on shutdown
     */
    public void registerAdapter(final ActiveContainerExecutionAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void addListener(final IActiveSchemaChangeListener listener){
        // The listener list is unsynchronised and is read on the executor thread when a change is
        // applied.
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final IActiveSchemaChangeListener listener){
        if(this.listeners.contains(listener)){
            this.listeners.remove(listener);
        }
    }

    /**
     *
     * @return first from actual containers
     */
    @Override
    public Optional<IDboContainer> getActualActiveContainer(){
        // The first entry is the active container; for example, with [A, B] this returns A.
        return this.actualActiveContainers.stream().findFirst();
    }

    @Override
    public List<IDboContainer> getActualActiveContainers() {
        // A copy is returned so callers can edit it without touching the handler's list.
        return new ArrayList<>(this.actualActiveContainers);
    }

    private void setActualActiveContainer(final List<IDboContainer> containers){
        // The list is replaced as a whole, never changed in place, so readers on other threads see
        // an old or a new list, never a partial one.
        this.actualActiveContainers = containers;

        // Once some container resolved, a pending wait for a missing one is dropped; an empty
        // result keeps it.
        if (!containers.isEmpty()) {
            this.stopListeningOnContainersCollection();
        }

        for(final IActiveSchemaChangeListener listener : this.listeners){
            // Each listener gets only the first container, and none is notified when the list is
            // empty.
            this.getActualActiveContainer().ifPresent(listener::schemaChanged);
        }
    }

    private void stopListeningOnContainersCollection(){
        if(this.containersCollectionListener != null){
            this.containersCollection.removeListener(this.containersCollectionListener);
            this.containersCollectionListener = null;
        }
    }

    /**
     * Requests change of active containers.
     * Requests are processed asynchronously by a single thread in submission order.
     * 
     * @param newActiveContainers names of new active containers (databases/schemas)
     */
    @Override
    public void requestActualActiveContainersChange(final List<String> newActiveContainers){

        //change will come from different threads - so let's synchronise to change it using one executor
        this.executionService.submit(() -> this.processChangeRequest(newActiveContainers));
    }

    /**
     * Runs on the single executor thread, so requests are applied one at a time in the order they
     * were submitted.
     */
    void processChangeRequest(final List<String> newActiveContainers) {
        final List<IDboContainer> containers = new ArrayList<>();
        newActiveContainers.stream().forEach(newActiveContainer -> {
            // A name the connector cannot resolve is left out of the result, and a collection
            // listener is set to retry the whole request once it appears.
            final IDboContainer db = this.connector.getContainer(newActiveContainer);
            if (db != null) {
                containers.add(db);
            } else {

                //containers collection will fire change event which will cause that will be discovered.
                this.stopListeningOnContainersCollection();

                this.containersCollectionListener =
                    (ICollectionListener) event -> {

                        final IDboContainer database = this.connector.getContainer(newActiveContainer);

                        if (database != null) {
                            // The retry is resubmitted, not run inline, to keep all changes on the
                            // executor thread.
                            this.requestActualActiveContainersChange(newActiveContainers);
                        }
                    };

                this.containersCollection.addListener(this.containersCollectionListener);
            }
        });

        // Applied even if some names were missing; for example, with [A, X] and X unknown the
        // active list becomes [A].
        this.setActualActiveContainer(containers);
    }

    /**
     * Frees all resources, listeners and threads.
     * Called when associated connection is about to be closed. 
     */
    @Override
    public void shutdown(){
        this.stopListeningOnContainersCollection();

        this.listeners.clear();

        // Removes the listener added on connect; before connect the collection is the empty
        // placeholder.
        this.containersCollection.removeListener(this);
        this.connector.removeListener(this);

        // Requests already queued still run; new submissions are rejected afterwards.
        this.executionService.shutdown();

        Optional.ofNullable(this.adapter).ifPresent(a -> SqlExecutionService.getDefault().removeListener(a));
    }

    @Override
    public void handleEvent(CollectionEvent event){
        Optional<IDboContainer> actualActiveContainer = getActualActiveContainer();
        // When the active container no longer resolves, for example after it was dropped
        // elsewhere, it is removed and the rest are requested again.
        Optional<IDboContainer> st = actualActiveContainer
            .map(ac -> connector.getContainer(ac.getName()));
        // Also true when there is no active container, which then requests an empty list.
        if (!st.isPresent()) {
            final List<IDboContainer> containers = getActualActiveContainers();
            actualActiveContainer.ifPresent(containers::remove);
            if (containers.isEmpty()) {
                requestActualActiveContainersChange(new ArrayList<>());
            } else {
                requestActualActiveContainersChange(
                    containers.stream()
                        .map(INameable::getName)
                        .collect(Collectors.toList())
                );
            }
        }
    }

    /**
     * Called when connection is fully connected.
     * 
     * Obtain container collection and reread list of containers
     * to obtain active ones.
     */
    @Override
    public void handleEvent(final ObjectEvent<IConnector> event){
        // The collection can only be read once connected, so the listener and initial load are set
        // up here.
        if (event.property == AbstractConnector.IConnectionProperties.STATE_CONNECTED) {
            this.containersCollection = this.connector.getModel().getCollection(ModelType.CONTAINER);
            this.containersCollection.addListener(this);

            this.requestActualActiveContainersChange(
                this.initialProvider.getContainers(this.connector)
            );
        }
    }

}
