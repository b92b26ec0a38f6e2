/*
 * Visitor callback with a single visit method for a proxy privilege.
 */
package com.raldaro.toad.mysql.model.visitor;

import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;

public interface IMySqlProxyPrivilegeVisitor
{
  public void visit(MySqlProxyPrivilege proxyPrivilege);
}
