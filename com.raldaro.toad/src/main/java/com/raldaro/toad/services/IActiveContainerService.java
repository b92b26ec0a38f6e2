/*
 * Contract for a service that reports the active container or containers, takes requests to change
 * them by name, notifies schema-change listeners and can be shut down.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.model.IDboContainer;

import java.util.List;
import java.util.Optional;

public interface IActiveContainerService {

    Optional<IDboContainer> getActualActiveContainer();

    void requestActualActiveContainersChange(List<String> containerNames);

    void shutdown();

    void addListener(ActiveContainerHandler.IActiveSchemaChangeListener listener);

    void removeListener(ActiveContainerHandler.IActiveSchemaChangeListener listener);

    List<IDboContainer> getActualActiveContainers();
}
