/*
 * Reloads the details of a single MySQL table in place. One query, keyed by database name and
 * table name, returns rows whose comment, creation and update times and engine are copied onto the
 * given table object. The boolean result reports whether any row came back.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Date;

public class MySqlTableObjectLoader extends SqlDbObjectLoader<IMySqlTable>
{
  private static String MYSQL_TABLE_OBJECT_QID = "MYSQL_TABLE_OBJECT";

  @Override
  public boolean doReload(IMySqlTable objectToPopulate, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException
  {
    // The parameters go in this order: the parent database's name, then the table's own name.
    MetadataDataset dataset = executorPool.fetchMetadata(
        new Executable(MySqlQueryLibrary.query(MYSQL_TABLE_OBJECT_QID), new Object[] { objectToPopulate.getParent().getName(), objectToPopulate.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    // Each row overwrites the same object, so if several rows come back, the values of the last
    // row win.
    while (dataset.next())
    {
      watcher.checkProgress();
      String TABLE_NAME = dataset.getString("TABLE_NAME");
      objectToPopulate.setComment(TABLE_NAME == null ? "" : TABLE_NAME);
      String TABLE_COMMENT = dataset.getString("TABLE_COMMENT");
      objectToPopulate.setComment(TABLE_COMMENT == null ? "" : TABLE_COMMENT);
      Object date = dataset.get("CREATE_TIME");
      // A non-Date or null creation time is stored as null.
      objectToPopulate.setCreateTime(date instanceof Date ? (Date) date : null);
      objectToPopulate.setUpdateTime((Date) dataset.get("UPDATE_TIME"));
      String engineString = dataset.getString("ENGINE");
      // A null engine defaults to InnoDB, as in the table list loader.
      objectToPopulate.setEngineType(engineString == null ? MySqlEngineType.InnoDB : MySqlEngineType.value(engineString));
    }
    // Returns false when the query returned no rows, and in that case the object is left
    // untouched.
    return (dataset.getRowCount() > 0);
  }
}
