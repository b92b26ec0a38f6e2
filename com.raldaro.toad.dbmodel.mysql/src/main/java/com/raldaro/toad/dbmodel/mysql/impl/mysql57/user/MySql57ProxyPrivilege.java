/*
 * Carries a proxy grant in the 5.7 model, with all state and behaviour inherited from
 * MySql56ProxyPrivilege; it implements no 5.7-specific interface.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.user;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.user.MySql56ProxyPrivilege;

public class MySql57ProxyPrivilege extends MySql56ProxyPrivilege {

    /**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -3759182761497748313L;

	/**
	 * withGrantOption and both user and host pairs pass straight to the parent.
	 */
	public MySql57ProxyPrivilege(IDbModel model, String proxyUserName, String proxyHostName, String userName, String hostName, boolean withGrantOption) {
        super(model, proxyUserName, proxyHostName, userName, hostName, withGrantOption);
    }
}
