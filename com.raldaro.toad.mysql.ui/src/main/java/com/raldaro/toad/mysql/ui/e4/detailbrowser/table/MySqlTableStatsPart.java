/*
 * Supplies the statistics command for a MySQL table: the TABLE_STATS query, built with the table's
 * parent name and the table name, wrapped in an Executable.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.table;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractStatsPart;

public class MySqlTableStatsPart extends AbstractStatsPart {

   @Override
   protected Executable getCommand(IDbo dbo) {
      final Object[] parameters = new Object[] { dbo.getParent().getName(), dbo.getName() };
      return new Executable(MySqlQueryLibrary.query("TABLE_STATS", parameters));
   }
}
