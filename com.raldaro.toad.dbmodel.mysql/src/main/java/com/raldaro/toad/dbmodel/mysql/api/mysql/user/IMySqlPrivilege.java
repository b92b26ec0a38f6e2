/*
 * Common contract of all MySQL privileges: its kind, the owning user, which can be replaced, and
 * the user name and host it applies to.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

import com.raldaro.toad.dbmodel.api.IObject;

public interface IMySqlPrivilege extends IObject
{
    IMySqlUser getUser ();

    EMySqlPrivilegeType getType ();

    void setUser (IMySqlUser user);

    String getUserName ();

    String getHost ();
}
