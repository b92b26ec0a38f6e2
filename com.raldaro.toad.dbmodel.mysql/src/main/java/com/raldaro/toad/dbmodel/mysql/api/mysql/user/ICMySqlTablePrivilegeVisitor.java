/*
 * Callback interface that receives one table-level privilege per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlTablePrivilegeVisitor
{
    void visit (IMySqlTablePrivilege tablePrivilege);
}
