/*
 * Callback with one visit method that takes a database privilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaDbPrivilegeVisitor
{
   void visit(IMariaDbPrivilege dbPrivilege);
}
