/*
 * Visitor callback with a single visit method for a MySQL function.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlFunction;

public interface IMySqlFunctionVisitor
{
  public void visit(IMySqlFunction function);
}
