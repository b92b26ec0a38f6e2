/*
 * Loads the model's schemas as containers into the parent collection. loadObjects prepares the
 * collection, runs the query named by getAllQueryId filtered on the nspname column, builds each
 * container through getModel with the parent model, sets its owner and comment, and stores it
 * under getKey. Subclasses can change the query or the container type through those two hooks.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

/**
 * Loads every schema of the model as a container, with owner and comment.
 */
public class Postgre94ContainerLoader extends AbstractPostgreDbLoader<IPostgreContainer> {

  private static final String QUERY_ID = "DB_ALL_QUERY";
  private static final String OWNER = "owner";
  private static final String COMMENT = "comment";

  private static final String NSPNAME = "nspname";
  private static final long serialVersionUID = -3118700695189251760L;

  @Override
  public void loadObjects(DbCollection<IPostgreContainer> parentCol) throws Exception {
    prepareCollection(parentCol);

    IExecutable sql = getFilteredSqlCommand(getAllQueryId(), parentCol.getDbModel().getConnector(), NSPNAME);
    MetadataDataset ds = fetchMetadata(parentCol.getDbModel().getConnector(), sql);
    while (ds.next()) {
      IPostgreContainer container = getModel(LoaderHelper.getString(ds, NSPNAME), getParent(parentCol));

      container.setOwner(LoaderHelper.getString(ds, OWNER));
      // A null comment is stored as null, unlike the constraint loader, which leaves the comment
      // untouched.
      container.setComment(LoaderHelper.getString(ds, COMMENT));

      parentCol.put(getKey(container, parentCol), container);
    }
  }

  /**
   * Subclasses can override this to build a different container type.
   */
  protected IPostgreContainer getModel(String name, IDbModel parent) {
    // The cast throws ClassCastException if newContainer returns something that is not an
    // IPostgreContainer.
    return (IPostgreContainer) parent.newContainer(name);
  }

  /**
   * Subclasses can override this to run a different query.
   */
  protected String getAllQueryId() {
    return QUERY_ID;
  }

}
