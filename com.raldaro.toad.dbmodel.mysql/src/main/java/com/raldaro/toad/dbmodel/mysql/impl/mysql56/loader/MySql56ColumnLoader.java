/*
 * Column loader for MySQL 5.6. It swaps in its own all-columns query identifier and, for time
 * types, adds the fractional-seconds precision that the 5.5 loader does not set.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTimeDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader.MySql55ColumnLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.math.BigDecimal;

public class MySql56ColumnLoader extends MySql55ColumnLoader {
  private static final long serialVersionUID = -2063362094082030426L;

  @Override
  protected String getAllColumnsQuery() {
    return "ALL_COLUMNS_QUERY_56";
  }

  @Override
  protected MySqlTimeDataType getTimeDataType(final String aTypeName, final MetadataDataset aDataset) {
    final MySqlTimeDataType timeDataType = super.getTimeDataType(aTypeName, aDataset);

    // Every time type except "date" gets fsp from the DATETIME_PRECISION column of the current
    // row. For example, a "datetime" row with precision 3 gets fsp 3. A "date" row keeps whatever
    // the parent set.
    if (!aTypeName.equalsIgnoreCase("date")) {
      timeDataType.setFsp(new BigDecimal(aDataset.getInt("DATETIME_PRECISION")));
    }

    return timeDataType;
  }
}
