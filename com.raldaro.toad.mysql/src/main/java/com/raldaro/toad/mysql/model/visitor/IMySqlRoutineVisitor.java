/*
 * Visitor callback with a single visit method for a MySQL routine.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlRoutine;

public interface IMySqlRoutineVisitor
{
  public void visit(IMySqlRoutine mySqlRoutine);
}
