/*
 * Callback interface that receives one database-level privilege per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlDbPrivilegeVisitor
{
    void visit (IMySqlDbPrivilege dbPrivilege);
}
