/*
 * Visitor callback with a single visit method for a MySQL constraint.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlConstraint;

public interface IMySqlConstraintVisitor
{
  public void visit(IMySqlConstraint constraint);
}
