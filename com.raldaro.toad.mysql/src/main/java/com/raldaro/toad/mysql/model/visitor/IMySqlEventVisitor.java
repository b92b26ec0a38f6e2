/*
 * Visitor callback with a single visit method for a MySQL event.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlEvent;

public interface IMySqlEventVisitor
{
  public void visit(IMySqlEvent mySqlEvent);
}
