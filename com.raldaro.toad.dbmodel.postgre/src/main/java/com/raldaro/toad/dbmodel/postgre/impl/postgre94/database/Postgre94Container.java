/*
 * Represents a PostgreSQL 9.4 container whose tables collection is prepared by a
 * PostgreTableInitializer and whose model is exposed through the 9.4 model interface.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.api.postgre94.IPostgre94DbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre94.database.IPostgre94Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.initializer.PostgreTableInitializer;

/**
 * Implementation of the {@link IPostgre94Container}.
 */
public class Postgre94Container extends PostgreContainer implements IPostgre94Container {

  private static final long serialVersionUID = 3220943552923132740L;

  /**
   * Standard constructor.
   *
   * @param name    name of the container
   * @param dbModel the IDbModel
   */
  public Postgre94Container(final String name, final IDbModel dbModel) {
    super(name, dbModel);
    // The array holds exactly one initializer, installed for every container of this type.
    getTables().setContainerInitializers(new AbstractContainerInitializer[] { new PostgreTableInitializer() });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IPostgre94DbModel getDbModel() {
    // The cast throws ClassCastException when the stored model does not implement
    // IPostgre94DbModel; Postgre94DbModel does.
    return (IPostgre94DbModel) super.getDbModel();
  }
}
