/*
 * Visitor callback with a single visit method for an unknown MySQL user.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlUnknownUser;

public interface IMySqlUnknownUserVisitor
{
  public void visit(IMySqlUnknownUser mySqlUnknownUser);
}
