/*
 * Loads MySQL table-level privileges into a collection. getMetadataDataset runs the privilege-list
 * query without parameters. loadFromMetadataDataset splits each row's privilege column into single
 * names, converts each one, and adds one privilege entry per recognised name, tagged with that
 * row's user, host, database and table.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlTablePrivilege;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.model.MySqlTablePrivilege;
import com.raldaro.toad.mysql.util.MySqlPrivilegeDatasetConvertor;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlTablePrivilegeListLoader extends ManagedSqlDboListLoader<IMySqlTablePrivilege>
{
  private static final String MYSQL_TABLE_PRIVILEGE_LIST = "MYSQL_TABLE_PRIVILEGE_LIST";

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlTablePrivilege> collection, IExecutorPool executorPool, ProgressWatcher watcher)
      throws InterruptedException
  {
    // No parameters are passed, so the rows are not filtered by the collection's parent.
    return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_TABLE_PRIVILEGE_LIST)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }

  @Override
  protected void loadFromMetadataDataset(IDboCollection<IMySqlTablePrivilege> collection, MetadataDataset dataset, ProgressWatcher watcher)
      throws InterruptedException
  {
    while (dataset.next())
    {
      watcher.checkProgress();
      String dbName = dataset.getString("Db");
      String tableName = dataset.getString("Table_name");
      // The privilege column holds a comma-separated list. For example, "Select,Insert" splits
      // into two tokens and can yield two entries for the same user, host and table.
      for (String privilegeStr : dataset.getString("Table_priv").split(","))
      {
        // The converter is a shared instance. A token it does not recognise returns null and is
        // skipped, so it produces no entry.
        MySqlPrivilegeList privilege = MySqlPrivilegeDatasetConvertor.getInstance().getPrivilege(privilegeStr);
        if (privilege != null)
          collection.put(new MySqlTablePrivilege(collection.getParent(), collection.getDbStructDef(), privilege, dataset.getString("User"), dataset.getString("Host"),
              dbName, tableName));
      }
    }
  }
}
