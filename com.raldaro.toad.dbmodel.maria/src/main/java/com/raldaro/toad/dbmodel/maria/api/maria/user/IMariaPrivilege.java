/*
 * Contract shared by all privilege kinds: the owning user, the privilege type, and user name and
 * host.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

import com.raldaro.toad.dbmodel.api.IObject;

public interface IMariaPrivilege extends IObject
{
   IMariaUser getUser();

   EMariaPrivilegeType getType();

   void setUser(IMariaUser user);

   String getUserName();

   String getHost();
}
