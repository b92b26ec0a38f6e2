/*
 * Callback with one visit method that takes a user privilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaUserPrivilegeVisitor
{
   void visit(IMariaUserPrivilege userPrivilege);
}
