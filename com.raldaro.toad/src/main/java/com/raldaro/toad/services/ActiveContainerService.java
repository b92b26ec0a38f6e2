/*
 * Singleton that keeps one ActiveContainerHandler per connector and serves as the entry point for
 * reading and setting the containers a user selected. registerCnListener creates handlers for the
 * connections already present and then follows the connection service, creating a handler on ADD
 * and shutting it down on REMOVE. Each handler gets a listener recording its latest container, the
 * connector itself as a listener, and every listener added here. Setters run asynchronously and
 * update both the handler and the connector's executor pool. Getters fall back to the connector's
 * default container when no handler or no selection exists.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.events.CollectionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * When connection is added to the connection service then assign new handler for it.
 *
 * When connection is removed its handler is shut down.
 *
 */
public class ActiveContainerService {

    private final List<ActiveContainerHandler.IActiveSchemaChangeListener> listeners = new ArrayList<>();
    /**
     * Holds the last container each connector's handler reported; it is written by the
     * per-connection listener and cleared on removal.
     */
    private final Map<IConnector, IDboContainer> activeContainers = new HashMap<>();
    /**
     * A missing entry means the connector was never added or has been removed, and the getters
     * treat that as no selection.
     */
    private final Map<IConnector, ActiveContainerHandler> activeContainerServices = new HashMap<>();

    private final IConnectionCollectionListener connectionServicelistener = new IConnectionCollectionListener() {

        @Override
        public void handleEvent(final CollectionEvent event) {
            // The event model is cast to IConnector, so any other model type throws
            // ClassCastException here.
            final IConnector cn = (IConnector) event.model;
            switch(event.type){
            case ADD: this.connectionAdded(cn); break;
            case REMOVE: this.connectionRemoved(cn); break;
            default: break;
            }
        }

        private void connectionRemoved(final IConnector cn) {

            // The handler is shut down before its entry is dropped, which stops its executor
            // thread and detaches its collection, connector and execution-service listeners;
            // removal also works when no handler was stored.
            final ActiveContainerHandler acs = ActiveContainerService.this.activeContainerServices.get(cn);
            if(acs != null){
                acs.shutdown();
            }

            ActiveContainerService.this.activeContainerServices.remove(cn);
            ActiveContainerService.this.activeContainers.remove(cn);
        }

        private void connectionAdded(final IConnector cn) {
            handleAddedConnection(cn);
        }
    };

    private void handleAddedConnection(
        IConnector cn) {
        final ActiveContainerHandler acs = ActiveContainerServiceFactory.getInstance().createActiveContainerService(cn);
        // The lambda captures cn, so each handler writes only to its own connector's entry.
        acs.addListener(schema -> ActiveContainerService.this.activeContainers.put(cn, schema));
        // The connector itself is registered as a schema-change listener, so it is told of each
        // new active container.
        acs.addListener(cn);

        // Listeners added to this service before the connection appeared are attached to the new
        // handler as well.
        ActiveContainerService.this.listeners.forEach(acs::addListener);

        ActiveContainerService.this.activeContainerServices.put(cn, acs);
    }

    private static volatile ActiveContainerService instance;

    private ActiveContainerService(){
        //private
    }

    public void registerCnListener(
        IConnectionService connectionService) {
        // Connections that already exist get handlers at once, because the listener registered
        // next reports only later additions and removals.
        connectionService.getConnections()
            .stream()
            .forEach(this::handleAddedConnection);
        connectionService.addListener(this.connectionServicelistener);
    }

    public Optional<IDboContainer> getActiveContainerSelectedByUser(final IConnector connector){
        final ActiveContainerHandler acs = this.activeContainerServices.get(connector);

        //shutdown
        if(acs == null){
            return Optional.empty();
        }
        return acs.getActualActiveContainer();
    }

    public List<IDboContainer> getActiveContainersSelectedByUser(final IConnector connector){
        final ActiveContainerHandler acs = this.activeContainerServices.get(connector);

        //shutdown
        if(acs == null){
            return new ArrayList<>();
        }
        return acs.getActualActiveContainers();
    }

    public String getActiveContainerSelectedByUserName(final IConnector connector){
        // Returns an empty string when there is no handler or nothing is selected.
        return this.getActiveContainerSelectedByUser(connector).map(INameable::getName).orElse("");
    }

    public void setActiveContainerSelectedByUser(final IDboContainer container){

        // Runs on the common fork-join pool, so the caller returns before anything changes; the
        // handler then queues the request again on its own thread.
        CompletableFuture.runAsync(() -> {
            final IConnector connector = container.getConnector();
            if(connector == null){
                return;
            }
            final ActiveContainerHandler acs = this.activeContainerServices.get(connector);
            if(acs != null){
                acs.requestActualActiveContainersChange(Collections.singletonList(container.getName()));
            }
            // The executor pool is updated even when no handler exists for the connector.
            final IExecutorPool executorPool = connector.getExecutorPool();
            if(executorPool != null){
                executorPool.setActiveContainersSelectedByUsersInAllExecutors(Stream.of(container).collect(Collectors.toList()));
            }
        });

    }

    public void setActiveContainersSelectedByUser(final List<IDboContainer> containers, IConnector connector){

        CompletableFuture.runAsync(() -> {
            if(connector == null){
                return;
            }
            // An empty list is ignored, so this setter cannot clear the selection.
            if(containers.isEmpty()){
                return;
            }
            final ActiveContainerHandler acs = this.activeContainerServices.get(connector);
            if(acs != null){
                acs.requestActualActiveContainersChange(containers.stream().map(INameable::getName).collect(Collectors.toList()));
            }
            final IExecutorPool executorPool = connector.getExecutorPool();
            if(executorPool != null){
                executorPool.setActiveContainersSelectedByUsersInAllExecutors(containers);
            }
        });

    }

    public Optional<IDboContainer> getCurrentContainer(IConnector connector) {
        final ActiveContainerHandler acs = this.activeContainerServices.get(connector);
        // The handler's first container is used only when it has a selection. Otherwise the
        // connector's default is returned, or an empty Optional when that default is null.
        if (acs != null && !acs.getActualActiveContainer().isEmpty()) {
            return getActiveContainerSelectedByUser(connector);
        } else {
            return Optional.ofNullable(connector.getDefaultContainer());
        }
    }

    public List<IDboContainer> getCurrentContainers(IConnector connector) {
        final ActiveContainerHandler acs = this.activeContainerServices.get(connector);
        if (acs != null && !acs.getActualActiveContainers().isEmpty()) {
            return getActiveContainersSelectedByUser(connector);
        } else {
            // The default container is wrapped in a one-element list, or an empty list is returned
            // when the connector has none.
            return Optional.ofNullable(connector.getDefaultContainer()).map(c -> Stream.of(c).collect(Collectors.toList()))
                    .orElse(new ArrayList<>());
        }
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static ActiveContainerService getInstance(){

        if(instance == null){
            synchronized(ActiveContainerService.class){
                if(instance == null){
                    instance = new ActiveContainerService();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored for handlers created later and is also attached to every current
     * handler.
     */
    public void addListener(ActiveContainerHandler.IActiveSchemaChangeListener listener) {
        this.listeners.add(listener);
        this.activeContainerServices.values().forEach(acs -> acs.addListener(listener));
    }

}
