/*
 * Builds a parent object's columns from one list query. getMetadataDataset runs the query named by
 * getQuery with the parent's name as its only parameter. loadFromMetadataDataset then makes a
 * PgColumn from each row. Numeric precision and scale feed the PgDataType, and the type text is
 * also resolved through the connector's data type helper into an SQL data type. The is_primary
 * column becomes the primary-key mark. A subclass can swap the query through getQuery without
 * changing how rows are read.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgDataType;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgColumnListLoader extends ManagedSqlDboListLoader<PgColumn> {

  @Override
  protected void loadFromMetadataDataset(IDboCollection<PgColumn> collection, MetadataDataset metadataDataset,
                                         ProgressWatcher progressWatcher) throws InterruptedException {
    while (metadataDataset.next()) {
      progressWatcher.checkProgress();

      // The list gives only the name, type and primary-key flag. Length, nullability and defaults
      // are filled in by the detail or object loaders.
      PgColumn column = new PgColumn(collection.getParent(),
                                     collection.getDbStructDef(),
                                     metadataDataset.getString("column_name"),
                                     metadataDataset.getString("table_name"));

      // Precision and scale are null when the row has no value. The fixed-size flag is always
      // false here, since typlen is not read.
      PgDataType dataType = new PgDataType(metadataDataset.getString("data_type"),
                                           getLongValue(metadataDataset, "numeric_precision"),
                                           getLongValue(metadataDataset, "numeric_scale"),
                                           null, false);

      column.setDataType(dataType);
      // The lookup uses the type text exactly as read, with the parent's name as the third
      // argument.
      column.setSqlDataType(collection.getConnector().getDataTypeHelper()
                            .getTypeSync(dataType.getType(), true, collection.getParent().getName()));
      column.setHasPrimaryKey(getBoolean(metadataDataset, "is_primary"));

      collection.put(column);

    }
  }

  private boolean getBoolean(MetadataDataset ds, String name) {
    Object obj = ds.get(name);
    // A missing value counts as false. A non-Boolean value fails the cast.
    return obj != null ? ((Boolean)obj).booleanValue() : false;
  }

  private Long getLongValue(MetadataDataset ds, String name) {
    Object obj = ds.get(name);
    // The value is parsed from its string form, so both Integer and Long results work; for example
    // Integer 10 gives 10L. Text that is not a number throws NumberFormatException.
    return obj == null ? null : Long.valueOf(obj.toString());
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgColumn> collection, IExecutorPool executorPool, ProgressWatcher progressWatcher)
      throws InterruptedException {
    // getQuery returns a library key, which PgQueryLibrary.query turns into the SQL to run.
    String query = PgQueryLibrary.query(getQuery());
    Executable q = new Executable(query, new Object[] { collection.getParent().getName() });
    return executorPool.fetchMetadata(q, ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);
  }

  /**
   * Subclasses override this to load columns through a different library query with the same
   * single parameter.
   */
  protected String getQuery() {
    return "PG_COLUMN_LIST";
  }
}
