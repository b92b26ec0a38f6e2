/*
 * Lists tablespaces into a collection. getMetadataDataset runs one query, and
 * loadFromMetadataDataset turns each row into a PgTablespace under the collection's parent and
 * structure definition. It checks progress on each row, so a cancel can stop the loop between
 * rows.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgTablespace;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgTablespacesListLoader.
 */
public class PgTablespacesListLoader extends ManagedSqlDboListLoader<PgTablespace> {

  /** The Constant PG_TABLESPACE_LIST_QID. */
  private static String PG_TABLESPACE_LIST_QID = "PG_TABLESPACE_LIST";

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.ManagedSqlDboListLoader#loadFromMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.dataset.MetadataDataset, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected void loadFromMetadataDataset(IDboCollection<PgTablespace> ModelList, MetadataDataset dataset, ProgressWatcher progressWatcher) throws InterruptedException {

    while (dataset.next()) {
      progressWatcher.checkProgress();
      // The name is taken from the first column by position, not by label, so the query must keep
      // the name first.
      ModelList.put(new PgTablespace(ModelList.getParent(), ModelList.getDbStructDef(), dataset.getString(0)));
    }
  }

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.ManagedSqlDboListLoader#getMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.executor.IExecutorPool, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgTablespace> modelCollection, IExecutorPool executionPool,
    ProgressWatcher progressWatcher) throws InterruptedException {

    // The parent's name is put into the query text with String.format rather than bound as a
    // parameter, so the query text must hold a matching format specifier.
    return executionPool.fetchMetadata(
        new Executable(String.format(PgQueryLibrary.query(PG_TABLESPACE_LIST_QID),modelCollection.getParent().getName())),
        ExecutorOperationPriority.BACKGROUD_LOADING,
        progressWatcher);
  }

}
