/*
 * Loads the collations under a parent object into a collection. getMetadataDataset runs the
 * library's collation list query with the parent's oid. loadFromMetadataDataset then turns each
 * row into a PgCollation, using the collname, oid, collcollate and collctype columns.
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
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgCollationListLoader extends ManagedSqlDboListLoader<PgCollation> {
  /**
   * This is the PgQueryLibrary key for the list query, not SQL text. The query takes one
   * parameter, the parent's oid.
   */
  private static String PG_COLLATION_LIST_QID = "PG_COLLATION_LIST";

  @Override
  public void loadFromMetadataDataset(IDboCollection<PgCollation> collection, MetadataDataset metadataDataset, ProgressWatcher progressWatcher)
      throws InterruptedException {
    // Rows are read until next() returns false, and progress is checked once before each row.
    while (metadataDataset.next()) {
      progressWatcher.checkProgress();

      // Each collation is keyed by name and carries its oid for later reloads.
      PgCollation collation = new PgCollation(collection.getParent(), collection.getDbStructDef(),
                                              metadataDataset.getString("collname"),
                                              metadataDataset.getLong("oid"));
      // The collate and ctype settings are copied as read; a null column value stays null.
      collation.setLcCollate(metadataDataset.getString("collcollate"));
      collation.setLcCtype(metadataDataset.getString("collctype"));

      // The collation is added under its name, so rows that share a name land on the same key.
      collection.put(collation);
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgCollation> collection, IExecutorPool executorPool, ProgressWatcher progressWatcher)
      throws InterruptedException {
    String query = PgQueryLibrary.query(PG_COLLATION_LIST_QID);
    IDbo parent = collection.getParent();
    // The parent must be an AbstractPgOidObject. Its oid is the only query parameter, and any
    // other parent type fails the cast.
    Executable q = new Executable(query, new Object[] { ((AbstractPgOidObject)parent).getOid() });
    // The list query runs at background loading priority, like the other metadata loads.
    return executorPool.fetchMetadata(q, ExecutorOperationPriority.BACKGROUD_LOADING,
        progressWatcher);
  }
}
