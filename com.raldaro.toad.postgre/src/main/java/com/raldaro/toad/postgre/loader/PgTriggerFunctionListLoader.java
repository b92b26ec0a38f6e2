/*
 * Loads the trigger functions of one parent into its collection. getMetadataDataset fetches the
 * rows from the library query with the executor pool at background-loading priority, and
 * loadFromMetadataDataset walks those rows and puts one PgTriggerFunction per row into the same
 * collection, using the collection's parent and structure definition. Only the procedure name and
 * oid are read from each row.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgTriggerFunction;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgTriggerFunctionListLoader.
 */
public class PgTriggerFunctionListLoader extends ManagedSqlDboListLoader<PgTriggerFunction> {

  /** The Constant PG_TRIGGER_FUNCTION_LIST. */
  private static String PG_TRIGGER_FUNCTION_LIST = "PG_TRIGGER_FUNCTION_LIST";

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.ManagedSqlDboListLoader#loadFromMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.dataset.MetadataDataset, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected void loadFromMetadataDataset(IDboCollection<PgTriggerFunction> ModelList, MetadataDataset dataset, ProgressWatcher progressWatcher) throws InterruptedException {

    // Reads rows until the dataset is exhausted; an empty dataset leaves the collection unchanged.
    while (dataset.next()) {
      // Runs once per row, before that row becomes a model object, so each row passes the
      // watcher's check first.
      progressWatcher.checkProgress();
      // Each function is keyed by its procedure name and oid.
      ModelList.put(new PgTriggerFunction(ModelList.getParent(), ModelList.getDbStructDef(), dataset.getString("procedure_name"), dataset.getLong("oid")));
    }
  }

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.ManagedSqlDboListLoader#getMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.executor.IExecutorPool, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgTriggerFunction> modelCollection, IExecutorPool executionPool, ProgressWatcher progressWatcher)
      throws InterruptedException {

    // The parent name is bound as the query's parameter.
    return executionPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_TRIGGER_FUNCTION_LIST), new Object[] { modelCollection.getParent().getName() }),
        ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);
  }
}
