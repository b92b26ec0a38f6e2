/*
 * Visitor callback with a single visit method for a MySQL index.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlIndex;

public interface IMySqlIndexVisitor
{
  public void visit(IMySqlIndex mySqlIndex);
}
