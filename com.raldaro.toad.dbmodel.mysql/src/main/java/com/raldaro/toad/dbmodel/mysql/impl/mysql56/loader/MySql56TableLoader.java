/*
 * Table loader for MySQL 5.6. It extends the 5.5 loading with InnoDB statistics options,
 * tablespace name and data directory. It also picks the all-tables query from what the connected
 * account can see. getAllQueryId first reads the current user, then asks whether that user has the
 * PROCESS privilege, then whether any InnoDB tables exist. Only when both hold does it use the
 * query from getAllQueryIdWithProcessPriv; otherwise it falls back to the no-PROCESS query.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsPersistentExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55TableLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;

public class MySql56TableLoader extends MySql55TableLoader {
  private static final long serialVersionUID = -2063362094082030426L;

  @Override
  protected void loadOptions(final MySqlTableOptions aOptions, final HashMap<String, String> aRow) {
    // The parent fills the 5.5 options first. Each of the three statistics settings is then added
    // as an extension only when its row value is non-empty.
    super.loadOptions(aOptions, aRow);

    final String statsPersistent = aRow.get("stats_persistent");
    final String statsAutoRecalc = aRow.get("stats_auto_recalc");
    final String statsSamplePages = aRow.get("stats_sample_pages");

    if (!Str.isEmpty(statsPersistent)) {
      aOptions.addOptionsExtension(new MySqlStatsPersistentExtension(statsPersistent));
    }

    if (!Str.isEmpty(statsAutoRecalc)) {
      aOptions.addOptionsExtension(new MySqlStatsAutoRecalcExtension(statsAutoRecalc));
    }

    if (!Str.isEmpty(statsSamplePages)) {
      aOptions.addOptionsExtension(new MySqlStatsSamplePagesExtension(statsSamplePages));
    }
  }

  @Override
  protected MySqlTableOptions loadTableOptions(final IMySqlTable aTable, final MetadataDataset aDataset) {
    final MySqlTableOptions options = super.loadTableOptions(aTable, aDataset);

    // TABLESPACE and PATH are read only if the dataset has those columns. A missing column or an
    // empty value leaves the parent's options untouched.
    if (aDataset.exists("TABLESPACE")) {
      final String tablespaceName = aDataset.getString("TABLESPACE");

      if (!Str.isEmpty(tablespaceName)) {
        options.setTablespaceName(tablespaceName);
      }
    }

    if (aDataset.exists("PATH")) {
      final String path = aDataset.getString("PATH");
      // Matches a path ending in schema, a backslash or slash, then table name and .ibd, with at
      // least one character before the schema. For example, schema "shop", table "orders" and path
      // "/var/lib/mysql/shop/orders.ibd" match, and the replacement leaves "/var/lib/mysql/".
      final String tablePathRegex = ".+" + aTable.getContainer().getName() + "(\\\\|/)" + aTable.getName() + ".ibd";

      if (!Str.isEmpty(path) && path.matches(tablePathRegex)) {
        // strip "<schema>/<table>.ibd" to keep only the data directory
        final String pathTo = aTable.getContainer().getName() + "(\\\\|/)" + aTable.getName() + ".ibd";
        options.setDataDirectory(path.replaceAll(pathTo, ""));
      }
    }

    return options;
  }

  /**
   * Any failure, including a query error, counts as no PROCESS privilege. Only a first row whose
   * PROCESS column is exactly "Y" returns true.
   */
  private boolean hasProcessPrivilege(final IConnector aConnector, final String aProcessPriv) {
    try {
      MetadataDataset dataset = fetchMetadata(aConnector,
          getSqlCommand("PROCESS_PRIV", aConnector, aProcessPriv));

      if (!dataset.next()) {
        return false;// no result
      }

      final String result = dataset.getString("PROCESS");
      return "Y".equals(result);
    }
    catch (final Exception e) {
      return false;
    }
  }

  /**
   * Returns the USER column of the first row, or an empty string when the query yields no row.
   * Query errors propagate to the caller.
   */
  private String getCurrentUser(final IConnector aConnector) throws CommandExecutionException {
    final MetadataDataset dataset = fetchMetadata(aConnector,
        getSqlCommand("CURRENT_USER", aConnector));

    if (dataset.next()) {
      return dataset.getString("USER");
    }

    return "";
  }

  /**
   * Search if some InnoDB table is in the database
   * 
   * @param aConnector
   *          Connector used to run the query
   * @return true if exist Innodb table in the schema
   * @throws CommandExecutionException
   *           If execution fail
   */
  protected boolean hasInnodbTables(final IConnector aConnector) throws CommandExecutionException {
    final MetadataDataset dataset = fetchMetadata(aConnector,
        getSqlCommand("INNODB_TABLES_56", aConnector));

    if (dataset.next()) {
      final int hasTables = dataset.getInt("HAS_TABLES");
      // Only a HAS_TABLES value of exactly 1 counts. No row or any other value gives false.
      if (hasTables == 1) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected String getAllQueryId(final IConnector aConnector) throws CommandExecutionException {
    // The user lookup and the privilege check both run before the InnoDB check. This means all
    // three queries execute on every call, even though only the combined result matters.
    final String currentUser = getCurrentUser(aConnector);
    final boolean hasProcess = hasProcessPrivilege(aConnector, currentUser);

    if (hasInnodbTables(aConnector) && hasProcess) {
      return getAllQueryIdWithProcessPriv();
    }

    return "TABLE_ALL_QUERY_NO_PROCESS_56";
  }

  /**
   * Separate hook so a subclass can change the query chosen when both checks pass, without
   * repeating the decision in getAllQueryId.
   */
  protected String getAllQueryIdWithProcessPriv() {
    return "TABLE_ALL_QUERY_56";
  }
}
