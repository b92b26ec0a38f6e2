/*
 * Loads MySQL system variables into a collection. getMetadataDataset runs the query stored under
 * the list key at background-loading priority, and loadFromMetadataDataset walks the rows it
 * returns, building one variable per row from that row's name and value columns.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlSystemVariable;
import com.raldaro.toad.mysql.model.MySqlVariable;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlSystemVariableListLoader extends ManagedSqlDboListLoader<IMySqlSystemVariable>
{

  private static final String MYSQL_SYSTEM_VARIABLE_LIST = "MYSQL_SYSTEM_VARIABLE_LIST";
  /**
   * Column labels read from each row of the result. They are looked up by name, so they have to
   * match the labels the query produces.
   */
  private static final String VARIABLE_NAME_FIELD = "Variable_name";
  private static final String VALUE_FIELD = "Value";

  @Override
  public void loadFromMetadataDataset(IDboCollection<IMySqlSystemVariable> collection, MetadataDataset dataset, ProgressWatcher watcher)
      throws InterruptedException
  {
    while (dataset.next())
    {
      watcher.checkProgress();
      MySqlVariable.MySqlVariableBuilder builder = new MySqlVariable.MySqlVariableBuilder();
      // Every variable gets the collection's parent and structure definition, so all entries share
      // the owner of the collection they are put into.
      builder.parent(collection.getParent()).dbStructDef(collection.getDbStructDef()).name(dataset.getString(VARIABLE_NAME_FIELD))
          .value(dataset.getString(VALUE_FIELD));
      collection.put(builder.build());
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlSystemVariable> collection, IExecutorPool executorPool,
      ProgressWatcher watcher) throws InterruptedException
  {
    // No parameters are passed, so the same query runs whatever the collection's parent is.
    return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_SYSTEM_VARIABLE_LIST)), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
