/*
 * Models a privilege held by a user at a host on one database container. It is the base for the
 * table and routine privilege classes. Subclasses pass their own object type through the wider
 * constructor, and the shorter constructor fixes the type to DB_PRIVILEGE.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaDbPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101DbPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaPrivilege;

public class Maria101DbPrivilege extends AbstractMariaPrivilege implements IMaria101DbPrivilege
{
	private static final long serialVersionUID = -5288227183852566658L;
	
	/**
	 * Container the grant applies to. Subclasses pass their database name into this field, so
	 * getContainerName() returns that database.
	 */
	private final String containerName; 

	/**
	 * Lets subclasses record their specific type. For example, the table privilege passes
	 * TABLE_PRIVILEGE, so each instance carries the most specific type and not DB_PRIVILEGE.
	 */
	public Maria101DbPrivilege(final IDbModel dbModel, final DatabaseObjectType type, final EMariaPrivilegeType privilege, final String userName, final String host, final String containerName)
	{
		super(dbModel, type, privilege, userName, host);
		this.containerName = containerName;
	}

	public Maria101DbPrivilege(final IDbModel dbModel, final EMariaPrivilegeType privilege, final String userName, final String host, final String containerName)
	{
		this(dbModel, DatabaseObjectType.DB_PRIVILEGE, privilege, userName, host, containerName);
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// Visitors implementing the db-privilege interface get the typed callback; any other
		// visitor gets the general visit overload.
		if(objectVisitor instanceof ICMariaDbPrivilegeVisitor)
		{
			((ICMariaDbPrivilegeVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}

	@Override
	public String getContainerName()
	{
		return containerName;
	}
}
