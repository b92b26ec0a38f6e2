package com.raldaro.toad.dbmodel.mysql.api.mysql.user;

/**
 * makes one user/host pair (the proxy) a proxy for another user/host pair (the proxied user)
 */
public interface IMySqlProxyPrivilege extends IMySqlPrivilege
{
    String getProxiedUserName ();

    String getProxiedHost ();

    // whether the proxy privilege carries the grant option
    boolean withGrant ();
}
