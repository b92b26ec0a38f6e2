/*
 * Callback with one visit method that takes a column privilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaColumnPrivilegeVisitor
{
   void visit(IMariaColumnPrivilege columnPrivilege);
}
