/*
 * Visitor callback with a single visit method for a MySQL column privilege.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.MySqlColumnPrivilege;

public interface IMySqlColumnPrivilegeVisitor
{
  public void visit(MySqlColumnPrivilege privilege);
}
