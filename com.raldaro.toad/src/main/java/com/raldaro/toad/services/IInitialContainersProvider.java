/*
 * Supplies the container names for a connector; DEFAULT returns a new empty, modifiable list on
 * each call.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;

import java.util.ArrayList;
import java.util.List;

public interface IInitialContainersProvider {

    IInitialContainersProvider DEFAULT = connector -> new ArrayList<>();

    List<String> getContainers(IConnector connector);
}
