package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgServer;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgServerObjectLoader.
 */
public class PgServerObjectLoader extends DbObjectLoader<PgServer> {

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.IDbObjectLoader#reload(com.raldaro.toad.model.IDbo, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  public void reload(PgServer item, ProgressWatcher progressWatcher) throws InterruptedException {

    // Server settings load first and the superuser flag second, both through the connector's own
    // executor pool.
    final IExecutorPool executionPool = item.getConnector().getExecutorPool();
    getServerData(item, executionPool, progressWatcher);
    setSuperUserValue(item, executionPool, progressWatcher);
  }

  /**
   * Loads the server settings into the server.
   *
   * @param item the item
   * @param executionPool the execution pool
   * @param progressWatcher the progress watcher
   * @throws InterruptedException the interrupted exception
   */
  private void getServerData(PgServer item, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    MetadataDataset mdServer =
        executionPool.fetchMetadata(getExecutableQuery("PG_SERVER_OBJECT"),
            ExecutorOperationPriority.BACKGROUD_LOADING,
            progressWatcher);

    while (mdServer.next()) {
      // Rows are name/setting pairs; names not matched below are ignored, and a null name would
      // throw in the switch.
      switch (mdServer.getString("name")) {
        case "lc_collate":
          item.setCollation(getValue(mdServer));
          break;
        case "lc_ctype":
          item.setChartype(getValue(mdServer));
          break;
        case "server_version":
          // This stores the version text reported by the server as it is, without parsing it.
          item.setVersion(getValue(mdServer));
          break;
        case "server_encoding":
          item.setEncoding(getValue(mdServer));
          break;
        default:
          break;
      }
    }
  }

  /**
   * Gets the executable query.
   *
   * @param queryId the query id
   * @return the executable query
   */
  private Executable getExecutableQuery(String queryId) {

    return new Executable(PgQueryLibrary.query(queryId));

  }

  /**
   * Gets the value.
   *
   * @param mdServer the md server
   * @return the value
   */
  private String getValue(MetadataDataset mdServer) {

    // Every matched setting is read from the "setting" column of the current row.
    return mdServer.getString("setting");
  }

  /**
   * Sets the super user value.
   *
   * @param item the item
   * @param executionPool the execution pool
   * @param progressWatcher the progress watcher
   * @throws InterruptedException the interrupted exception
   */
  private void setSuperUserValue(PgServer item, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    MetadataDataset mdSuperUser =
        executionPool.fetchMetadata(getExecutableQuery("PG_IS_LOGED_AS_SUPER_USER"),
            ExecutorOperationPriority.BACKGROUD_LOADING,
            progressWatcher);
    
    // With several rows the last one decides the flag; with no row the flag stays unchanged.
    // parseBoolean gives false for null or any text other than "true".
    while(mdSuperUser.next()){
      item.setSuperuser(Boolean.parseBoolean(mdSuperUser.getString("usesuper")));
    }
  }

}
