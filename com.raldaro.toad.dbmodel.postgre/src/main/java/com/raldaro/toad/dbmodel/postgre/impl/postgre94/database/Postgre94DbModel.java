/*
 * Represents a PostgreSQL 9.4 database model: it passes the name PostgreSQL 9.4 to the base model,
 * reports the 9.4 platform singleton, and its newContainer creates and registers 9.4 containers.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.postgre94.IPostgre94DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre94Platform;

/**
 * Implementation of the {@link IPostgre94DbModel}.
 */
public class Postgre94DbModel extends PostgreDbModel implements IPostgre94DbModel {

  private static final long serialVersionUID = -6319565657971065802L;

  /**
   * Standard constructor.
   *
   * @param connector the IConnector
   */
  public Postgre94DbModel(IConnector connector) {
    super("PostgreSQL 9.4", connector);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IPlatform getPlatform() {
    return Postgre94Platform.getInstance();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IContainer newContainer(String containerName) {
    // Each Postgre94Container receives this model, which it later casts to IPostgre94DbModel; the
    // container is then stored in the model's containers under its own name and returned to the
    // caller.
    PostgreContainer container = new Postgre94Container(containerName, this);
    getContainers().put(container.getName(), container);
    return container;
  }

}
