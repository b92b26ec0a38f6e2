/*
 * Loads the columns of a table-like parent from a single query keyed by the parent's display name
 * and its grandparent's name, used as the database name. Each row is matched to an existing column
 * in the parent's COLUMN collection by "table.column", so existing objects are updated in place; a
 * new PgColumn is created only when no match is found. The row's type text, size, scale,
 * nullability, default, comment and position are then set, and the column is put into the target
 * collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgDataType;
import com.raldaro.toad.postgre.model.PgDefaultValue;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class PgColumnDetailListLoader extends DboDetailListLoader<PgColumn> {
  private static final String PG_COLUMN_DETAIL_LIST = "PG_COLUMN_DETAIL_LIST";

  /**
   * Returns the first non-null value among numeric precision, character maximum length and
   * datetime precision, in that order, or null when all three are missing.
   */
  private Long getSize(MetadataDataset metadataDataset) {
    Object value = metadataDataset.get("numeric_precision");
    if (value != null)
      return new Long(value.toString());

    value = metadataDataset.get("character_maximum_length");
    if (value != null)
      return new Long(value.toString());

    value = metadataDataset.get("datetime_precision");
    if (value != null)
      return new Long(value.toString());

    return null;
  }

  private String getType(MetadataDataset metadataDataset) {
    String result = metadataDataset.getString("data_type");
    // Puts the precision in front of the first space. For example, "timestamp without time zone"
    // with precision 3 becomes "timestamp(3) without time zone", while plain "date" has no space
    // and stays unchanged.
    if (result != null && (result.startsWith("timestamp") || result.startsWith("date"))) {
      String precision = metadataDataset.getString("datetime_precision");
      if (!Str.isEmpty(precision)) {
        result = result.replaceFirst(" ", "(" + precision + ") ");
      }
    }

    result = PgTextHelper.getInstance().makeUnquoted(result);

    int dims = metadataDataset.getInt("attndims");
    // Adds one "[]" fewer than attndims, so a value of 2 adds "[]" once and a value of 0 or 1 adds
    // nothing.
    for (int i = 1; i < dims; i++) {
      result += "[]";
    }

    return result;
  }

  private boolean isFixedSize(MetadataDataset metadataDataset) {
    Object value = metadataDataset.get("typlen");
    // A non-negative typlen means a fixed size, and a negative one means a variable size; a
    // missing value counts as fixed.
    return value != null ? (((Integer)value).intValue() >= 0) : true;
  }

  @Override
  protected void loadFromMetadataDataset(IDboCollection<PgColumn> collection, MetadataDataset metadataDataset, ProgressWatcher progressWatcher)
      throws InterruptedException {
    // The parent's existing COLUMN collection is searched so that loaded column objects are reused
    // rather than replaced.
    final IDboCollection dboTableColumns = collection.getParent().getCollection(ModelType.COLUMN);
    while (metadataDataset.next()) {
      progressWatcher.checkProgress();

      Object numScale = metadataDataset.get("numeric_scale");
      Long lPrecisionScale = numScale == null ? null : new Long(numScale.toString());
      String columnName = metadataDataset.getString("column_name");
      String tableNameForColumnLookup = metadataDataset.getString("table_name");
      PgColumn column = (PgColumn)dboTableColumns.get(tableNameForColumnLookup + "." + columnName);
      if (column == null) {
        // A new column is owned by the collection's grandparent, the same object whose name
        // getMetadataDataset sends as the database name.
        column = new PgColumn(collection.getParent().getParent(),
                              collection.getDbStructDef(),
                              metadataDataset.getString("column_name"),
                              metadataDataset.getString("table_name"));
      }
      String sdataType = getType(metadataDataset);
      Long colLength = getSize(metadataDataset);
      if (colLength != null)
        sdataType = sdataType.replaceFirst("\\(" + colLength + "\\)", "");
      // Any non-empty conname on the row marks the column as having a primary key.
      if (!Str.isEmpty(metadataDataset.getString("conname"))) {
        column.setHasPrimaryKey(true);
      }
      column.setDataType(new PgDataType(sdataType, colLength, lPrecisionScale, null, isFixedSize(metadataDataset)));
      column.setSqlDataType(collection.getConnector().getDataTypeHelper()
                            .getTypeSync(sdataType, true, collection.getParent().getParent().getName()));

      Object obj = metadataDataset.get("is_nullable");
      // Only "YES" in any letter case makes the column nullable; null or any other value gives
      // false.
      column.setNullable(obj == null ? false : "YES".equalsIgnoreCase((String)obj));

      obj = metadataDataset.get("numeric_precision_radix");
      column.setPrecisionRadix(obj == null ? 0 : ((Integer)obj).intValue());

      obj = metadataDataset.get("column_default");
      String strDefault = obj == null ? null : obj.toString();
      // A missing default stays null instead of becoming an empty PgDefaultValue.
      column.setDefaultValue(strDefault == null ? null : new PgDefaultValue(column, strDefault, column.getConnector()));

      obj = metadataDataset.get("col_description");
      String strComment = obj == null ? "" : obj.toString();
      column.setComment(strComment);

      obj = metadataDataset.get("ordinal_position");
      column.setPosition(obj == null ? 0 : ((Integer)obj).intValue());

      collection.put(column);
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgColumn> collection, IExecutorPool executorPool, ProgressWatcher progressWatcher)
      throws InterruptedException {
    String dbName = collection.getParent().getParent().getName();
    // The first parameter is the parent's display name and the second is the name of the
    // collection's grandparent.
    Executable q = new Executable(PgQueryLibrary.query(PG_COLUMN_DETAIL_LIST), new Object[] { DboNameFactory.createDisplayName(collection.getParent()), dbName });
    return executorPool.fetchMetadata(q, ExecutorOperationPriority.BACKGROUD_LOADING,
                                                                 progressWatcher);
  }
}
