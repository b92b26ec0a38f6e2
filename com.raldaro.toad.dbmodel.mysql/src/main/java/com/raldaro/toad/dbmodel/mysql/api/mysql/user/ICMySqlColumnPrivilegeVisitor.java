/*
 * Callback interface that receives one column-level privilege per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlColumnPrivilegeVisitor
{
    void visit (IMySqlColumnPrivilege mySqlColumnPrivilege);
}
