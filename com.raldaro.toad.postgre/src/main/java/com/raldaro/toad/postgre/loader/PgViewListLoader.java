/*
 * Lists the views under an oid-carrying parent, but only when that parent belongs to the model's
 * default database; for any other database an empty dataset is returned, so no views appear.
 * Otherwise the PG_VIEW_LIST query runs with the parent's oid and each row becomes a PgView in the
 * collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgView;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgViewListLoader extends AbstractSqlDboListLoader<PgView>
{
  private static String PG_VIEW_LIST_QID = "PG_VIEW_LIST";

  @Override
  protected void loadFromMetadataDataset(IDboCollection<PgView> dboCollection, MetadataDataset rs, ProgressWatcher watcher) throws InterruptedException
  {
    // The parent is cast to AbstractPgOidObject, so the collection must belong to such an object;
    // each new view is attached to it with the row's name and oid.
    AbstractPgOidObject ownerObj = (AbstractPgOidObject)dboCollection.getParent();
    while(rs.next())
    {
       watcher.checkProgress();
       PgView newView = new PgView(ownerObj, dboCollection.getDbStructDef(), rs.getString("name"), rs.getLong("oid"));
       dboCollection.put(newView);
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgView> dboCollection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException
  {
    AbstractPgOidObject ownerObj = (AbstractPgOidObject)dboCollection.getParent();
    PgDatabase database = ((PgModel)ownerObj.getDbModel()).getDefaultDatabase();
    
    // A missing default database, or a parent whose root is another database, returns
    // MetadataDataset.EMPTY without running any query.
    if ((database == null) || !database.equals(ownerObj.getRoot()))
    {
        return MetadataDataset.EMPTY;
    }
    
    Executable metaQuery = new Executable(PgQueryLibrary.query(PG_VIEW_LIST_QID), new Object[]{ownerObj.getOid()});
    return pool.fetchMetadata(metaQuery, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
