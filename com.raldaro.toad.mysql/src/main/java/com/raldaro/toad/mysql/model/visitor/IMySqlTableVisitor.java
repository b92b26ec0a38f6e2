/*
 * Visitor callback with a single visit method for a MySQL table.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlTable;

public interface IMySqlTableVisitor
{
  public void visit(IMySqlTable mySqlTable);
}
