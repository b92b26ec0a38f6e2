/*
 * Privilege scoped to one database, named by getContainerName.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

public interface IMySqlDbPrivilege extends IMySqlPrivilege
{
    String getContainerName ();
}
