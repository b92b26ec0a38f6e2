/*
 * A table privilege narrowed to one column, adding that column's name.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface IMariaColumnPrivilege extends IMariaTablePrivilege
{
   String getColumnName();
}
