/*
 * Callback interface that receives one proxy privilege per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlProxyPrivilegeVisitor
{
    void visit (IMySqlProxyPrivilege mySqlProxyPrivilege);
}
