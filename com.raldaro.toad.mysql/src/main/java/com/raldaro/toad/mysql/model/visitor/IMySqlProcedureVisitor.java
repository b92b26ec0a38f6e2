/*
 * Visitor callback with a single visit method for a MySQL procedure.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlProcedure;

public interface IMySqlProcedureVisitor
{
  public void visit(IMySqlProcedure procedure);
}
