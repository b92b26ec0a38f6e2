/*
 * Reads a container's name and connector once, in the constructor, and hands them out through the
 * `IDbModelManagerDefiner` getters. Later changes to the container are not seen, because the
 * getters return only the captured values.
 */
package com.raldaro.toad.team.ui.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.team.ui.versions.IDbModelManagerDefiner;

public class DMMContainerDefiner implements IDbModelManagerDefiner {
  private final String containerName;
  private final IConnector cn;
  
  public DMMContainerDefiner(IDboContainer container) {
    containerName = container.getName();
    cn = container.getConnector();
  }
  
  @Override
  public String getContainerName() {
    return containerName;
  }
  
  @Override
  public IConnector getConnector() {
    return cn;
  }
}
