/*
 * Replaces only the dataset step of the inherited PostgreSQL function list loader, so that an EDB
 * 11 query supplies the rows for one parent's functions. Handling of the rows is left to the
 * superclass.
 */
package com.raldaro.toad.edb.loader;

import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.loader.PgFunctionListLoader;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class Edb11FunctionListLoader extends PgFunctionListLoader {
  /**
   * The query id is resolved through EdbQueryLibrary. It is the only difference from
   * EdbFunctionListLoader.
   */
  private static final String EDB_FUNCTION_LIST_QID = "EDB_11_FUNCTION_LIST";

  /**
   * Runs at background-loading priority under the given watcher. An InterruptedException passes on
   * to the caller.
   */
  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgFunction> collection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
    // The parent name is bound as the query's parameter.
    return pool.fetchMetadata(new Executable(EdbQueryLibrary.query(EDB_FUNCTION_LIST_QID), new Object[] { collection.getParent().getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
