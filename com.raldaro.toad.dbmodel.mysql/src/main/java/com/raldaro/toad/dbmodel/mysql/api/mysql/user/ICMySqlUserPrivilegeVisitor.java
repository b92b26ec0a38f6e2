/*
 * Callback interface that receives one global user privilege per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlUserPrivilegeVisitor
{
    void visit (IMySqlUserPrivilege userPrivilege);
}
