/*
 * Callback with one visit method that takes a routine privilege.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface ICMariaRoutinePrivilegeVisitor
{
   void visit(IMariaRoutinePrivilege routinePrivilege);
}
