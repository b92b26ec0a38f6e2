/*
 * Reloads one PostgreSQL collation by its oid, using the query library's definition query. Values
 * from the first row set the collation's collate and ctype settings, its comment and its owner.
 * The reload reports success whenever the query returned rows.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgCollationObjectLoader extends SqlDbObjectLoader<PgCollation> {
  /**
   * Key for the collation definition SQL in PgQueryLibrary, not the SQL text itself.
   */
  private static String PG_COLLATION_DEF_QID = "PG_COLLATION_DEFINITION";

  @Override
  public boolean doReload(PgCollation collation, IExecutorPool executorPool, ProgressWatcher progressWatcher)
      throws InterruptedException {
    Executable q = new Executable(PgQueryLibrary.query(PG_COLLATION_DEF_QID), new Object[]{collation.getOid()});
    MetadataDataset metadataDataset = executorPool.fetchMetadata(q, ExecutorOperationPriority.BACKGROUD_LOADING,
                                                                 progressWatcher);
    // Only the first row is read; any further rows are ignored.
    if (metadataDataset.next()) {
      progressWatcher.checkProgress();

      collation.setLcCollate(metadataDataset.getString("collcollate"));
      collation.setLcCtype(metadataDataset.getString("collctype"));
      collation.setComment(metadataDataset.getString("obj_description"));
      String ownerName = metadataDataset.getString("owner");
      // A null owner is stored as an empty string.
      ownerName = ownerName == null ? "" : ownerName;
      collation.setOwnerUserName(ownerName);
    }

    // Returns true whenever the query returned rows, even though only the first one was applied.
    if (metadataDataset.getRowCount() > 0) {
      return true;
    }
    return false;
  }
}
