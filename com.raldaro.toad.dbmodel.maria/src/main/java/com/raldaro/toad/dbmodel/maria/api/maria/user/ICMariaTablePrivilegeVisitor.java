/*
 * Callback with one visit method that takes a table privilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaTablePrivilegeVisitor
{
   void visit(IMariaTablePrivilege tablePrivilege);
}
