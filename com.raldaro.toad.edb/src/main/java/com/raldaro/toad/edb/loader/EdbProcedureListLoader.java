/*
 * Feeds the PostgreSQL procedure list loader an EDB-specific query for one parent's procedures,
 * overriding only the step that fetches the dataset. The inherited code handles the rows.
 */
package com.raldaro.toad.edb.loader;

import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.loader.PgProcedureListLoader;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbProcedureListLoader extends PgProcedureListLoader {
  /**
   * The query id is resolved by EdbQueryLibrary when getMetadataDataset runs.
   */
  private static String EDB_PROCEDURE_LIST_QID = "EDB_PROCEDURE_LIST";

  /**
   * Runs at background-loading priority under the caller's watcher. An InterruptedException
   * propagates.
   */
  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IPgProcedure> collection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
    // The collection's parent name is bound as the query's parameter.
    return pool.fetchMetadata(new Executable(EdbQueryLibrary.query(EDB_PROCEDURE_LIST_QID), new Object[] { collection.getParent().getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
