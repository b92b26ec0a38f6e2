/*
 * Loads a table's comment, tablespace, owner and storage parameters by oid. doReload first checks
 * that the table's schema sits in the model's default database. Otherwise it returns true without
 * querying, so such tables count as reloaded with their current values. Each returned row fills
 * the fields and then calls loadStorageParams for the plain and toast parameter arrays.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgTableObjectLoader.
 */
public class PgTableObjectLoader extends SqlDbObjectLoader<PgTable> {

  /** The Constant PG_TABLE_OBJECT_QID. */
  private static String PG_TABLE_OBJECT_QID = "PG_TABLE_OBJECT";

  /**
   * Do reload.
   *
   * @param item the item
   * @param executionPool the execution pool
   * @param progressWatcher the progress watcher
   * @return true, if successful
   * @throws InterruptedException the interrupted exception
   */
  @Override
  public boolean doReload(PgTable item, IExecutorPool executionPool, ProgressWatcher progressWatcher) throws InterruptedException {

    final IDbo parent = item.getParent();
    final PgModel model = (PgModel) parent.getDbModel();
    final PgDatabase defaultDatabase = model.getDefaultDatabase();
    // A null default database takes this path too, so nothing is queried when no default database
    // is chosen.
    if (defaultDatabase == null || !defaultDatabase.equals(parent.getRoot())) {
      return true;
    }

    MetadataDataset mdTableObject = executionPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_TABLE_OBJECT_QID),
        new Object[]{Long.valueOf(item.getOid())}), ExecutorOperationPriority.BACKGROUD_LOADING,
        progressWatcher);
    // Null columns become empty strings, so the setters never receive null.
    while (mdTableObject.next()) {
      progressWatcher.checkProgress();
      final String name = mdTableObject.getString("name");
      item.setComment(name == null ? "" : name.toString());
      final Object o = mdTableObject.get("comment");
      item.setComment(o == null ? "" : o.toString());
      final Object tablespace = mdTableObject.get("tablespace");
      item.setTableSpaceName(tablespace == null ? "" : tablespace.toString());
      final Object owner = mdTableObject.get("owner");
      item.setOwnerUserName(owner == null ? "" : owner.toString());
      loadStorageParams(mdTableObject, item);
    }
    // Zero rows, e.g. an oid no longer in the catalog, returns false.
    if (mdTableObject.getRowCount() > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Load storage params.
   *
   * @param dataSet the data set
   * @param table the table
   */
  private void loadStorageParams(MetadataDataset dataSet, PgTable table) {

    // Each array is stored as returned, or as a fresh empty array when it has no entries; a null
    // array would throw at the length check.
    final String[] strStorageParams = dataSet.getStringArray("str_storage");
    table.setStorageParams(strStorageParams.length > 0 ? strStorageParams : new String[0]);

    final String[] strToastStorageParams = dataSet.getStringArray("str_toast_storage");
    table.setToastStorageParams(strToastStorageParams.length > 0 ? strToastStorageParams : new String[0]);
  }
}
