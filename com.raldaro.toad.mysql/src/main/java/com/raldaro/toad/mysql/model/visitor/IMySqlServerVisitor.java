/*
 * Visitor callback with a single visit method for a MySQL server.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlServer;

public interface IMySqlServerVisitor
{
  public void visit(IMySqlServer mySqlServer);
}
