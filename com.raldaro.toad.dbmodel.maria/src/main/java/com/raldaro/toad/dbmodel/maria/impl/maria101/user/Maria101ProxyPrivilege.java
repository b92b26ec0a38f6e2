/*
 * Models a PROXY grant that lets a user at a host act as another user at another host. Object type
 * and privilege are fixed to PROXY_PRIVILEGE and PROXY, so callers supply only the two identities
 * and the grant flag. Every field is set once in the constructor and only read afterwards.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaProxyPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101ProxyPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaPrivilege;

public class Maria101ProxyPrivilege extends AbstractMariaPrivilege implements IMaria101ProxyPrivilege
{
	private static final long serialVersionUID = -6150361515320487480L;
	
	private final String proxiedHost; 
	private final String proxiedUserName; 
	/**
	 * Value reported by withGrant(). It is fixed at construction and has no setter.
	 */
	private final boolean withGrant; 

	/**
	 * Parameter order puts the proxied user name before the proxied host. Both are String, so
	 * swapping them at a call site still compiles and silently stores the wrong values.
	 */
	public Maria101ProxyPrivilege(final IDbModel dbModel, final String userName, final String host, final String proxiedUserName, final String proxiedHost, final boolean withGrant)
	{
		super(dbModel, DatabaseObjectType.PROXY_PRIVILEGE, EMariaPrivilegeType.PROXY, userName, host);
		this.proxiedUserName = proxiedUserName;
		this.proxiedHost = proxiedHost;
		this.withGrant = withGrant;
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// A proxy-privilege visitor gets the typed callback; otherwise the general visit overload
		// is used.
		if(objectVisitor instanceof ICMariaProxyPrivilegeVisitor)
		{
			((ICMariaProxyPrivilegeVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}

	@Override
	public String getProxiedHost()
	{
		return proxiedHost;
	}

	@Override
	public String getProxiedUserName()
	{
		return proxiedUserName;
	}

	@Override
	public boolean withGrant()
	{
		return withGrant;
	}


}
