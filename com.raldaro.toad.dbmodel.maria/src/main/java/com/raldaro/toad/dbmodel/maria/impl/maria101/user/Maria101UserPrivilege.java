/*
 * Models a user-level privilege held by a user at a host, with no database, table or column scope.
 * The type is fixed to USER_PRIVILEGE, and apart from visitor dispatch the class adds nothing to
 * its base.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaUserPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria.user.IMariaUserPrivilege;
import com.raldaro.toad.dbmodel.maria.impl.maria.user.AbstractMariaPrivilege;

public class Maria101UserPrivilege extends AbstractMariaPrivilege implements IMariaUserPrivilege
{
	private static final long serialVersionUID = 7755874557813531548L;

	public Maria101UserPrivilege(final IDbModel dbModel, final EMariaPrivilegeType privilege, final String userName, final String host)
	{
		super(dbModel, DatabaseObjectType.USER_PRIVILEGE, privilege, userName, host);
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// Visitors implementing the user-privilege interface get the typed callback. Any other
		// visitor gets the general visit overload.
		if(objectVisitor instanceof ICMariaUserPrivilegeVisitor)
		{
			((ICMariaUserPrivilegeVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}

}
