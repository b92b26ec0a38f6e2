/*
 * Visitor callback with a single visit method for a MySQL column.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlColumn;

public interface IMySqlColumnVisitor
{
  public void visit(IMySqlColumn column);
}
