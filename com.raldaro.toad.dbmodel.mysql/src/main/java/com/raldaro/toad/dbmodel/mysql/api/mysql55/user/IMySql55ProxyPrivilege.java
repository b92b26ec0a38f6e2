/*
 * Marks proxy privileges as part of the mysql55 type layer, with every member inherited from
 * IMySqlProxyPrivilege.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql55.user;

import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;

public interface IMySql55ProxyPrivilege extends IMySqlProxyPrivilege {

    // No properties provided for 5.5+

}
