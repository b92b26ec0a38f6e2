/*
 * Reads one sequence's settings from the catalog and writes them onto the given PgSequence.
 * doReload fetches the definition dataset first and then the owned-by row, which sets the owning
 * table, column and owner. Only if that left the owner unset does it run a second owner query. The
 * definition rows are read last, each passed to init, which parses the limits and the
 * version-dependent type. The reload reports success only when the definition query returned at
 * least one row.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgSequence;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

/**
 * The Class PgSequenceObjectLoader.
 */
public class PgSequenceObjectLoader extends SqlDbObjectLoader<PgSequence> {

  /** The pg sequence def qid. */
  private static String PG_SEQUENCE_DEF_QID = "PG_SEQUENCE_DEFINITION";
  
  /** The pg sequence def qid 10. */
  private static String PG_SEQUENCE_DEF_QID_10 = "PG_SEQUENCE_DEFINITION_10";

  /** The pg sequence owned by qid. */
  private static String PG_SEQUENCE_OWNED_BY_QID = "PG_SEQUENCE_OWNED_BY";

  /** The pg sequence owner. */
  private static String PG_SEQUENCE_OWNER = "PG_SEQUENCE_OWNER";

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.SqlDbObjectLoader#doReload(com.raldaro.toad.model.IDbo, com.raldaro.toad.execution.executor.IExecutorPool, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  public boolean doReload(PgSequence item, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    Executable execute = null;
    // Servers before 10.0.0, e.g. 9.6, take the older query: String.format puts the sequence's
    // script name into its text and the oid is the only bound value. From 10.0.0 on, e.g. 10.4,
    // the oid, schema name and sequence name are all bound parameters.
    if (item.getConnector().getVersion().isLower(new Version(10, 0, 0))) {
      execute = new Executable(String.format(PgQueryLibrary.query(PG_SEQUENCE_DEF_QID), 
          item.getScriptName(true)), new Object[] { Long.valueOf(item.getOid()) });
    } else {
      execute = new Executable(PgQueryLibrary.query(PG_SEQUENCE_DEF_QID_10), 
          new Object[] { Long.valueOf(item.getOid()), item.getParent().getName(), item.getName() });
    }
    MetadataDataset mdSequence =
        executionPool.fetchMetadata(execute,
            ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);

    final MetadataDataset mdSequ =
        executionPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_SEQUENCE_OWNED_BY_QID),
            new Object[] { item.getParentName(), item.getName() }),
            ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);

    // Only the first owned-by row is read; a null owner becomes an empty string, which the
    // fallback check below treats the same as no owner.
    if (mdSequ.next()) {
      progressWatcher.checkProgress();
      final PgSequence tSequence = item;
      tSequence.setOwnedByTable(mdSequ.getString("table_name"));
      tSequence.setOwnedByColumn(mdSequ.getString("column_name"));
      String owner = mdSequ.getString("owner");
      tSequence.setOwnerUserName(null == owner ? "" : owner);
    }

    // The fallback owner lookup runs only when no owner is set yet, and it is keyed by schema and
    // sequence name.
    if (item.getOwnerUserName() == null || Str.isEmpty(item.getOwnerUserName())) {
      MetadataDataset mdOwner =
          executionPool.fetchMetadata(new Executable(PgQueryLibrary
              .query(PG_SEQUENCE_OWNER), new Object[] { item.getParentName(), item.getName() }),
              ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);

      if (mdOwner.next()) {
        String owner = mdOwner.getString("owner");
        item.setOwnerUserName(null == owner ? "" : owner);
      }
    }
    // If several definition rows come back, each runs init in turn, so the values of the last row
    // remain on the item.
    while (mdSequence.next()) {
      progressWatcher.checkProgress();
      init(item, mdSequence);
    }
    // An empty definition dataset returns false even when the owner queries filled in fields.
    if (mdSequence.getRowCount() > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Fills the sequence from the current dataset row.
   *
   * @param item the item
   * @param mdSequence the md sequence
   */
  private void init(PgSequence item, MetadataDataset mdSequence) {

    PgSequence tSequence = item;
    // Limits are read as text and parsed with BigInteger, so values of any width are kept; text
    // that is not a whole number makes the constructor throw NumberFormatException.
    String minValue = mdSequence.getString("min_value"),
           maxValue = mdSequence.getString("max_value");
    
    // Only the exact lowercase text true marks the sequence as cycling; TRUE or t give false.
    tSequence.setCycle(mdSequence.getString("cycle_flag").equals("true"));
    tSequence.setIncrementBy(mdSequence.getInt("increment_by"));
    tSequence.setCacheSize(mdSequence.getInt("cache_size"));
    tSequence.setMinValue(new BigInteger(minValue));
    tSequence.setMaxValue(new BigInteger(maxValue));
    
    // The current value, unlike the limits, passes through a long.
    tSequence.setCurrentValue(java.math.BigInteger.valueOf(mdSequence.getLong("last_number")));
    
    // Only rows from the 10.0.0-and-later query are read for data_type; on older servers the type
    // is left as it was.
    if (!item.getConnector().getVersion().isLower(new Version(10, 0, 0))) {
      tSequence.setDataType(mdSequence.getString("data_type"));
    }
    String comment = mdSequence.getString("obj_description");
    tSequence.setComment(comment == null ? "" : comment);
  }
}
