/*
 * Reloads one existing column's properties in place. doReload runs one library query with the
 * quoted column name, the parent's name and the grandparent's name. It then copies the type,
 * nullability, radix, default and comment from the rows onto the column. getType, getSize and
 * isFixedSize build the PgDataType from the same row. Success is reported only when at least one
 * row came back; with no rows nothing on the column is changed.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgDataType;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class PgColumnObjectLoader extends SqlDbObjectLoader<PgColumn> {
  private static String PG_COLUMN_OBJECT = "PG_COLUMN_OBJECT";

  @Override
  public boolean doReload(PgColumn object, IExecutorPool executorPool, ProgressWatcher progressWatcher)
      throws InterruptedException {
    // The column's parent must itself have a parent, whose name is sent as the third query
    // parameter.
    String dbName = object.getParent().getParent().getName();
    Executable q = new Executable(PgQueryLibrary.query(PG_COLUMN_OBJECT), new Object[] {
                                  object.getTextHelper().makeQuotedLiteral(object.getName()),
                                  object.getParentName(), dbName });
    MetadataDataset metadataDataset = executorPool.fetchMetadata(q, ExecutorOperationPriority.BACKGROUD_LOADING,
                                                                 progressWatcher);
    // Every returned row overwrites the same column, so the last row wins.
    while (metadataDataset.next()) {
      progressWatcher.checkProgress();

      Object scale = metadataDataset.get("numeric_scale");
      Long lPrecisionScale = scale == null ? null : new Long(scale.toString());

      object.setDataType(new PgDataType(getType(metadataDataset),
                                        getSize(metadataDataset),
                                        lPrecisionScale,
                                        null,
                                        isFixedSize(metadataDataset)));

      Object obj = metadataDataset.get("is_nullable");
      // The column is nullable only for "YES" in any case. A missing value counts as not nullable.
      object.setNullable(obj == null ? false : "YES".equalsIgnoreCase((String)obj));

      obj = metadataDataset.get("numeric_precision_radix");
      // A missing radix is stored as 0. A value that is not an Integer fails the cast.
      int precRadix = obj == null ? 0 : ((Integer)obj).intValue();
      object.setPrecisionRadix(precRadix);

      obj = metadataDataset.get("column_default");
      String strDefault = obj == null ? null : obj.toString();
      // A plain DefaultValue is built here, not a PgDefaultValue. A missing default sets the
      // column's default to null.
      object.setDefaultValue(strDefault == null ? null : new DefaultValue(object, strDefault, object.getConnector()));

      obj = metadataDataset.get("col_description");
      String strComment = obj == null ? "" : obj.toString();
      // A missing description becomes an empty comment.
      object.setComment(strComment);
    }

    // The row count is read after the loop has used up the rows, so it reflects the whole result.
    if (metadataDataset.getRowCount() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Unlike the detail loader, datetime precision is not used as a size, because getType already
   * puts it into the type text.
   */
  private Long getSize(MetadataDataset metadataDataset) {
    Object value = metadataDataset.get("numeric_precision");
    if (value != null)
      return new Long(value.toString());

    value = metadataDataset.get("character_maximum_length");
    if (value != null)
      return new Long(value.toString());

    return null;

  }

  private String getType(MetadataDataset metadataDataset) {
    String result = metadataDataset.getString("data_type");
    if (result != null && (result.startsWith("timestamp") || result.startsWith("date"))) {
      String precision = metadataDataset.getString("datetime_precision");
      if (!Str.isEmpty(precision)) {
        // The precision goes in after the first word. For example, "timestamp with time zone" with
        // precision 6 becomes "timestamp(6) with time zone". A type with no space, such as "date",
        // is left as is.
        result = result.replaceFirst(" ", "(" + precision + ") ");
      }
    }
    int dims = metadataDataset.getInt("attndims");
    // Only dimensions above one add suffixes. For example, attndims 2 adds one "[]".
    if (dims > 1) {
      for (int i = 1; i < dims; i++) {
        result += "[]";
      }
    }
    return result;
  }

  private boolean isFixedSize(MetadataDataset metadataDataset) {
    Object value = metadataDataset.get("typlen");
    // A non-negative typlen means fixed size, and a missing typlen also counts as fixed. A value
    // that is not an Integer fails the cast.
    return value != null ? (((Integer)value).intValue() >= 0) : true;
  }
}
