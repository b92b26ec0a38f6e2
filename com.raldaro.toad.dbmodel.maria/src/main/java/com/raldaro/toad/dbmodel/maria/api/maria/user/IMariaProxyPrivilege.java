/*
 * A privilege that lets one user act for another user@host, optionally with grant.
 */
package com.raldaro.toad.dbmodel.maria.api.maria.user;

public interface IMariaProxyPrivilege extends IMariaPrivilege
{
   String getProxiedUserName();
   String getProxiedHost();
   boolean withGrant();
}
