package com.raldaro.toad.dbmodel.maria.api.maria102.user;

import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101ProxyPrivilege;

/**
 * <b>Responsibility</b>: Represent collection of proxy privileges
 * 
 */
public interface IMaria102ProxyPrivilege extends IMaria101ProxyPrivilege {

}
