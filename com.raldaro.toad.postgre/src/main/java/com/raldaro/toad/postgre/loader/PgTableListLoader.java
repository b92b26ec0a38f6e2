package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.extensions.PgTypeTableExtension;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class PgTableListLoader.
 */
public class PgTableListLoader extends AbstractSqlDboListLoader<PgTable> {

  /** The Constant PG_TABLE_LIST_QID. */
  private static String PG_TABLE_LIST_QID = "PG_TABLE_LIST";

  /**
   * Gets the referenced model collections.
   *
   * @param collection the model collection
   * @param executionPool the execution pool
   * @return the referenced model collections
   */
  @Override
  protected Collection<IDboCollection<?>> getReferencedModelCollections(IDboCollection<PgTable> collection, IExecutorPool executionPool) {

    // Constraints and columns of the same schema are returned as the collections this list depends
    // on.
    final ArrayList<IDboCollection<?>> referenced = new ArrayList<IDboCollection<?>>();
    final IPgSchema schema = (IPgSchema) collection.getParent();
    referenced.add(schema.getCollection(ModelType.CONSTRAINT));
    referenced.add(schema.getCollection(ModelType.COLUMN));

    return referenced;
  }

  /**
   * Load from metadata dataset.
   *
   * @param ModelList the model list
   * @param dataset the dataset
   * @param progressWatcher the progress watcher
   * @throws InterruptedException the interrupted exception
   */
  @Override
  protected void loadFromMetadataDataset(IDboCollection<PgTable> ModelList, MetadataDataset dataset, ProgressWatcher progressWatcher)
      throws InterruptedException {

    // A nonzero is_typed value marks the table as typed by attaching the type-table extension
    // before it is stored.
    while (dataset.next()) {
      progressWatcher.checkProgress();
      PgTable table = new PgTable(ModelList.getParent(), ModelList.getDbStructDef(), dataset.getString("name"), dataset.getLong("oid"));
      if (0 != LoaderHelper.getLong(dataset, "is_typed")) {
        table.addExtension(new PgTypeTableExtension());
      }
      ModelList.put(table);

      // The result of this call is not used.
      ModelList.size();
    }
  }

  /**
   * Gets the metadata dataset.
   *
   * @param modelCollection the model collection
   * @param executionPool the execution pool
   * @param progressWatcher the progress watcher
   * @return the metadata dataset
   * @throws InterruptedException the interrupted exception
   */
  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgTable> modelCollection, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    final IDbo parent = modelCollection.getParent();
    final PgModel model = (PgModel) parent.getDbModel();
    // Tables are listed only when this schema lies in the model's default database; any other
    // database, or no default database, gets the empty dataset, so the list stays empty.
    if (model.getDefaultDatabase() != null && model.getDefaultDatabase().equals(parent.getRoot())) {
      // The query is bound with the schema name as its single parameter.
      return executionPool.fetchMetadata(
          new Executable(PgQueryLibrary.query(PG_TABLE_LIST_QID), new Object[]{parent.getName()}),
          ExecutorOperationPriority.BACKGROUD_LOADING,
          progressWatcher);
    } else {
      return MetadataDataset.EMPTY;
    }
  }
}
