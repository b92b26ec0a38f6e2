/*
 * Models a privilege on a stored routine inside a database by reusing the db-privilege base, so
 * the database name becomes the container name. The type is fixed to ROUTINE_PRIVILEGE, and the
 * routine name and kind are kept as extra fields.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaRoutinePrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101RoutinePrivilege;

public class Maria101RoutinePrivilege extends Maria101DbPrivilege implements IMaria101RoutinePrivilege
{
	private static final long serialVersionUID = 4153223531844799967L;
	
	private final String routineName; 
	/**
	 * Routine kind as free text, stored exactly as passed. Nothing here checks it against a fixed
	 * set of values.
	 */
	private final String routineType;

	public Maria101RoutinePrivilege(final IDbModel dbModel, final EMariaPrivilegeType privilege, final String userName, final String host, final String dbName, final String routineName, final String routineType)
	{
		// dbName becomes the inherited container name, so getContainerName() returns the routine's
		// database.
		super(dbModel, DatabaseObjectType.ROUTINE_PRIVILEGE, privilege, userName, host, dbName);
		this.routineName = routineName;
		this.routineType = routineType;
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// A routine-privilege visitor gets the typed callback; any other visitor gets the general
		// visit overload.
		if(objectVisitor instanceof ICMariaRoutinePrivilegeVisitor)
		{
			((ICMariaRoutinePrivilegeVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}

	@Override
	public String getRoutineName()
	{
		return routineName;
	}

	@Override
	public String getRoutineType()
	{
		return routineType;
	}


}
