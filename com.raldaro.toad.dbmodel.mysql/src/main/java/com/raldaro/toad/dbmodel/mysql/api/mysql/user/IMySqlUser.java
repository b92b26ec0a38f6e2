/*
 * Read-only view of a MySQL account, identified by user name and host. It exposes resource limits,
 * TLS and certificate requirements, and authentication plugin data, and returns its privileges
 * grouped by scope.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

import com.raldaro.toad.dbmodel.api.IObject;

import java.util.List;

public interface IMySqlUser extends IObject
{
    int getMaxQuestions ();

    int getMaxUpdates ();

    int getMaxConnections ();

    int getMaxUserConnections ();

    String getX509Subject ();

    String getX509Issuer ();

    String getSslCipher ();

    String getSslType ();

    String getPlugin ();

    String getAuthenticationString ();

    String getUserName ();

    String getHost ();

    /**
     * Each scope has its own list, from global through database, table, column and routine to
     * proxy grants.
     */
    List<IMySqlUserPrivilege> getUserPrivileges ();

    List<IMySqlDbPrivilege> getDbPrivileges ();

    List<IMySqlTablePrivilege> getTablePrivileges ();

    List<IMySqlColumnPrivilege> getColumnPrivileges ();

    List<IMySqlRoutinePrivilege> getRoutinePrivileges ();

    List<IMySqlProxyPrivilege> getProxyPrivileges ();
}
