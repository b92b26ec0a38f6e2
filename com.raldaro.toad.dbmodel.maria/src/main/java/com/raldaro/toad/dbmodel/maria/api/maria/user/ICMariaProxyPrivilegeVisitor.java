/*
 * Callback with one visit method that takes a proxy privilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaProxyPrivilegeVisitor
{
   void visit(IMariaProxyPrivilege proxyPrivilege);
}
