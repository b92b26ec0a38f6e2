/*
 * Models a privilege on one table in a database by adding a table name to the db-privilege base;
 * it is also the parent of the column privilege. The seven-argument constructor lets that subclass
 * pass COLUMN_PRIVILEGE, and the six-argument one uses TABLE_PRIVILEGE.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaTablePrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101TablePrivilege;

public class Maria101TablePrivilege extends Maria101DbPrivilege implements IMaria101TablePrivilege
{
	private static final long serialVersionUID = 1991154902494938966L;

	private final String tableName;
	
	/**
	 * Keep this constructor public-compatible, because the column privilege calls it with its own
	 * type.
	 */
	public Maria101TablePrivilege(final IDbModel dbModel, final DatabaseObjectType type, final EMariaPrivilegeType privilege, final String userName, final String host, final String dbName, final String tableName)
	{
		// dbName is stored as the inherited container name.
		super(dbModel, type, privilege, userName, host, dbName);
		this.tableName = tableName;
	}

	public Maria101TablePrivilege(final IDbModel dbModel, final EMariaPrivilegeType privilege, final String userName, final String host, final String dbName, final String tableName)
	{
		this(dbModel, DatabaseObjectType.TABLE_PRIVILEGE, privilege, userName, host, dbName, tableName);
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// The column privilege overrides accept, so column instances never reach this check; only
		// plain table privileges do.
		if(objectVisitor instanceof ICMariaTablePrivilegeVisitor)
		{
			((ICMariaTablePrivilegeVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}

	@Override
	public String getTableName()
	{
		return tableName;
	}
}
