/*
 * Visitor callback with a single visit method for a MySQL user.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.IMySqlUser;

public interface IMySqlUserVisitor
{
  public void visit(IMySqlUser user);
}
