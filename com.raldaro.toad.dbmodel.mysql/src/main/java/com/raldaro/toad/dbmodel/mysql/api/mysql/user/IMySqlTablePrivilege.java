/*
 * Database privilege narrowed to one table, named by getTableName.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface IMySqlTablePrivilege extends IMySqlDbPrivilege
{
    String getTableName ();
}
