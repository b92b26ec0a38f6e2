/*
 * A database-scoped privilege narrowed to one table, adding the table name.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface IMariaTablePrivilege extends IMariaDbPrivilege
{
   String getTableName();
}
