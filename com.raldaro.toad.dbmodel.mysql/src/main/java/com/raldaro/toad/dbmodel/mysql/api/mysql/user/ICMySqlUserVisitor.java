/*
 * Callback interface that receives one MySQL user account per visit call.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface ICMySqlUserVisitor
{
    void visit (IMySqlUser user);
}
