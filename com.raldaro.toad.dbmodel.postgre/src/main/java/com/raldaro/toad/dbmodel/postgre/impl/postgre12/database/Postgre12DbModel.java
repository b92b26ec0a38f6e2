/*
 * Represents a PostgreSQL 12 database model: it names itself PostgreSQL 12, reports the PostgreSQL
 * 12 platform singleton and creates containers of the PostgreSQL 11 kind.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre12.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.postgre11.IPostgre11DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre11.database.Postgre11Container;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;

public class Postgre12DbModel extends PostgreDbModel implements IPostgre11DbModel {

  public Postgre12DbModel(IConnector connector) {
    super("PostgreSQL 12", connector);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IPlatform getPlatform() {
    return Postgre12Platform.getInstance();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IContainer newContainer(String containerName) {
    // Containers reuse the version 11 implementation; each new one is registered under its own
    // name in the model's containers before being returned, so later lookups by that name find it.
    PostgreContainer container = new Postgre11Container(containerName, this);
    getContainers().put(container.getName(), container);
    return container;
  }

}
