/*
 * Builds the short trigger list for one oid-bearing parent. getMetadataDataset queries by that
 * parent's oid. loadFromMetadataDataset makes a new PgTrigger for each row from its name, parent
 * name and oid, and sets only the enabled flag; the other trigger fields are left unset here.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgTriggerListLoader.
 */
public class PgTriggerListLoader extends ManagedSqlDboListLoader<PgTrigger> {

  /** The Constant PG_TRIGGER_LIST_QID. */
  private static String PG_TRIGGER_LIST_QID = "PG_TRIGGER_LIST";

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.ManagedSqlDboListLoader#loadFromMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.dataset.MetadataDataset, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  public void loadFromMetadataDataset(IDboCollection<PgTrigger> ModelList, MetadataDataset dataset, ProgressWatcher progressWatcher) throws InterruptedException {

    while (dataset.next()) {
      progressWatcher.checkProgress();
      // Unlike the detail loader, each trigger here takes the collection's own parent and no
      // existing entry is looked up, so every row yields a fresh object.
      final IDbo parent = ModelList.getParent();
      PgTrigger trigger = new PgTrigger(parent, ModelList.getDbStructDef(), dataset.getString("trigger_name"), dataset.getString("parent_name"),
          dataset.getLong("oid"));
      Object o = dataset.get("enabled");
      final String enabled = o == null ? "" : o.toString();
      // enabled is true only for the text TRUE in any letter case; null reads as empty and gives
      // false.
      trigger.setEnabled("TRUE".equalsIgnoreCase(enabled));
      ModelList.put(trigger);
    }
  }

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.ManagedSqlDboListLoader#getMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.executor.IExecutorPool, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgTrigger> modelCollection, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    // The parent must be an AbstractPgOidObject, else the cast throws ClassCastException.
    return executionPool.fetchMetadata(new Executable(PgQueryLibrary.query(
        PG_TRIGGER_LIST_QID), new Object[] { Long.valueOf(((AbstractPgOidObject) modelCollection.getParent()).getOid()) }),
        ExecutorOperationPriority.BACKGROUD_LOADING,
        progressWatcher);
  }

}
