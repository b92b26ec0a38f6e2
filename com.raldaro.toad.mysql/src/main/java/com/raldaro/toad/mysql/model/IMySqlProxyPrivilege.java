package com.raldaro.toad.mysql.model;

/**
 * Proxy privilege naming the proxied user and host, with flags for all users and for grant.
 */
public interface IMySqlProxyPrivilege extends IMySqlPrivilege {

    String getProxiedUserName();
    
    String getProxiedHost();
    
    boolean isProxyAllUsers();
    
    boolean withGrant();
}
