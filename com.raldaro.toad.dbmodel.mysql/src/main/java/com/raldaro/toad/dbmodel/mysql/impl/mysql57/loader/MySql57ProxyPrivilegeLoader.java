/*
 * Reuses the 5.6 proxy privilege loading and only changes which class each loaded proxy grant
 * becomes.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.EMySqlPrivilegeType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ProxyPrivilegeLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.user.MySql57ProxyPrivilege;

/**
 * MySQL Server 5.7 proxy privileges loader
 * 
 */
public class MySql57ProxyPrivilegeLoader extends MySql56ProxyPrivilegeLoader {
	
	private static final long serialVersionUID = 7342454743989527783L;

	@Override
	protected IMySqlProxyPrivilege getModel(EMySqlPrivilegeType type, String proxyUser, String proxyHost, IDbModel dbModel, String hostedUser, String hostedHost, boolean isGrantor){
		// The arguments are rearranged for the constructor: the model comes first, then the proxy
		// user and host, then the hosted user and host, and last the grantor flag.
		return new MySql57ProxyPrivilege(dbModel, proxyUser, proxyHost, hostedUser, hostedHost, isGrantor);
	}
	
}
