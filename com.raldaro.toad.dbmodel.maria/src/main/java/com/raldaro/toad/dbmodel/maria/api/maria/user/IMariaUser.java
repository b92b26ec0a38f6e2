/*
 * Describes one account: its resource limits, X509 and SSL settings, authentication plugin and
 * string, user name and host, and one privilege list per scope.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

import com.raldaro.toad.dbmodel.api.IObject;

import java.util.List;

public interface IMariaUser extends IObject
{
   int getMaxQuestions();

   int getMaxUpdates();

   int getMaxConnections();

   int getMaxUserConnections();

   String getX509Subject();

   String getX509Issuer();

   String getSslCipher();

   String getSslType();

   String getPlugin();

   String getAuthenticationString();

   String getUserName();

   String getHost();

   /**
    * These six getters split privileges by scope, each list typed to its own privilege interface.
    */
   List<IMariaUserPrivilege> getUserPrivileges();

   List<IMariaDbPrivilege> getDbPrivileges();

   List<IMariaTablePrivilege> getTablePrivileges();

   List<IMariaColumnPrivilege> getColumnPrivileges();

   List<IMariaRoutinePrivilege> getRoutinePrivileges();

   List<IMariaProxyPrivilege> getProxyPrivileges();
}
