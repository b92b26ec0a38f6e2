/*
 * Marker type for proxy privileges; it adds nothing to its parent interface.
 */
package com.raldaro.toad.dbmodel.maria.api.maria101.user;

import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaProxyPrivilege;

public interface IMaria101ProxyPrivilege extends IMariaProxyPrivilege
{
}
