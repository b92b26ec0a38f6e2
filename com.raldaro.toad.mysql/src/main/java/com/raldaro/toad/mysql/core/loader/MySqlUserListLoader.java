/*
 * Loads MySQL user accounts into a collection. getMetadataDataset runs the user-list query without
 * parameters. loadFromMetadataDataset builds one user per row from its name and host columns,
 * choosing the unknown-user type when the row's flag column is 1, and copies the four connection
 * and query limits onto it.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlUnknownUser;
import com.raldaro.toad.mysql.model.MySqlUser;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlUserListLoader extends ManagedSqlDboListLoader<IMySqlUser>
{
  private static final String MYSQL_USER_LIST_QID = "MYSQL_USER_LIST";
  /**
   * These labels are package-private, so the 5.7 subclass reads the same columns.
   */
  static final String HOST_FIELD = "All_Hosts";
  static final String USER_FIELD = "All_Users";
  static final String UNKNOWN_USER = "UNKNOWN_USER";

  @Override
  public void loadFromMetadataDataset(IDboCollection<IMySqlUser> collection, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException
  {
    while (dataset.next())
    {
      watcher.checkProgress();

      IMySqlUser user;
      // Only the exact value 1 selects MySqlUnknownUser. Any other value builds a regular
      // MySqlUser.
      if (dataset.getInt(UNKNOWN_USER) == 1)
        user = new MySqlUnknownUser(collection.getParent(), collection.getDbStructDef(), dataset.getString(USER_FIELD), dataset.getString(HOST_FIELD));
      else
        user = new MySqlUser(collection.getParent(), collection.getDbStructDef(), dataset.getString(USER_FIELD), dataset.getString(HOST_FIELD));

      // The four limits are read as ints, with column labels written inline here but as constants
      // in the subclass.
      user.setMaxConnections(dataset.getInt("max_connections"));
      user.setMaxQuestions(dataset.getInt("max_questions"));
      user.setMaxUpdates(dataset.getInt("max_updates"));
      user.setMaxUserConnections(dataset.getInt("max_user_connections"));
      collection.put(user);
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlUser> collection, IExecutorPool executorPool, ProgressWatcher watcher)
      throws InterruptedException
  {
    // No parameters are passed, so the list does not depend on the collection's parent.
    return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_USER_LIST_QID)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
