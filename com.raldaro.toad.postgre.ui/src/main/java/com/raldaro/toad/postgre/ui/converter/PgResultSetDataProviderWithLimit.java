/*
 * Reads a table page by page for export with SELECT ... ORDER BY ... LIMIT ... OFFSET queries. The
 * ORDER BY list covers every column that TableUtil.getColumns returns for the wizard's table, so
 * each page is cut from the same ordering.
 */
package com.raldaro.toad.postgre.ui.converter;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.ui.converter.ResultSetDataProviderWithLimit;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

public class PgResultSetDataProviderWithLimit extends ResultSetDataProviderWithLimit {
   private static final String QUERY_PATTERN = "SELECT %s FROM %s ORDER BY %s LIMIT %d OFFSET %d";
   private String orderByCols;

   @Override
   protected String createQuery(String columnNames, String dboName, Integer limit, Integer offset) {
      return String.format(QUERY_PATTERN, columnNames, dboName, getOrderByColumns(), limit, offset);
   }

   private String getOrderByColumns() {
      // The clause is built on the first call and reused for every later page, so the table from
      // getWizardDbo at that moment governs every query of this instance. For an orderable column
      // a and a column b without the extension, the clause becomes "a, CAST(b AS TEXT)", with the
      // names as makeScriptName returns them.
      if (orderByCols == null) {
         IQueryable table = (IQueryable) getWizardDbo().getDbo();
         IDboCollection<? extends IColumn> pkColumns = TableUtil.getColumns(table);
         List<String> orderbyCols = new ArrayList<>();
         for (IColumn pkCol : pkColumns) {
            String scriptName = getConverterProperty().getConnector().getTextHelper().makeScriptName(pkCol.getName());
            // Column types without an ordering extension are cast to TEXT so they can still be
            // sorted.
            if (!pkCol.getDbDataType().containsExtension(OrderingDataType.class)) {
               scriptName = String.format("CAST(%s AS TEXT)", scriptName);
            }
            orderbyCols.add(scriptName);
         }
         orderByCols = Str.join(", ", orderbyCols);
      }
      return orderByCols;
   }
}
