/*
 * Table privilege narrowed to a single column, named by getColumnName.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface IMySqlColumnPrivilege extends IMySqlTablePrivilege
{
    String getColumnName ();
}
