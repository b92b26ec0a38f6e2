/*
 * Reloads the connection and query limits of one MySQL user in place. A single query keyed by user
 * name and host returns rows whose four limit columns are copied onto the user, and the result
 * reports whether any row was found.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlUserObjectLoader extends SqlDbObjectLoader<IMySqlUser>
{

  private static final String MAX_USER_CONNECTIONS = "max_user_connections";
  private static final String MAX_CONNECTIONS = "max_connections";
  private static final String MAX_UPDATES = "max_updates";
  private static final String MAX_QUESTIONS = "max_questions";

  @Override
  protected boolean doReload(IMySqlUser objectToPopulate, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException
  {
    // The query key is written inline, and the parameters go in this order: user name, then host.
    MetadataDataset dataset = executorPool.fetchMetadata(
        new Executable(MySqlQueryLibrary.query("MYSQL_USER_LIMITATIONS"), new Object[] { objectToPopulate.getUserName(), objectToPopulate.getHost() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    // Each row overwrites the same four limits, so with several rows the last row wins.
    while (dataset.next())
    {
      watcher.checkProgress();
      objectToPopulate.setMaxQuestions(dataset.getInt(MAX_QUESTIONS));
      objectToPopulate.setMaxUpdates(dataset.getInt(MAX_UPDATES));
      objectToPopulate.setMaxConnections(dataset.getInt(MAX_CONNECTIONS));
      objectToPopulate.setMaxUserConnections(dataset.getInt(MAX_USER_CONNECTIONS));
    }
    // Returns false when no row came back, leaving the limits unchanged.
    return (dataset.getRowCount() > 0);
  }
}
