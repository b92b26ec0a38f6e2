/*
 * Callback interface that receives one routine-level privilege per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlRoutinePrivilegeVisitor
{
    void visit (IMySqlRoutinePrivilege mySqlRoutinePrivilege);
}
