/*
 * Visitor callback with a single visit method for a MySQL foreign key constraint.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlForeignKeyConstraint;

public interface IMySqlForeignKeyConstraintVisitor
{
  public void visit(IMySqlForeignKeyConstraint foreignKeyConstraint);
}
