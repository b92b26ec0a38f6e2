/*
 * Models one column-level privilege for a user at a host by extending the table privilege with a
 * column name, so database, table and column all travel on one object tagged COLUMN_PRIVILEGE.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.user;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.api.maria.user.EMariaPrivilegeType;
import com.raldaro.toad.dbmodel.maria.api.maria.user.ICMariaColumnPrivilegeVisitor;
import com.raldaro.toad.dbmodel.maria.api.maria101.user.IMaria101ColumnPrivilege;

public class Maria101ColumnPrivilege extends Maria101TablePrivilege implements IMaria101ColumnPrivilege
{
	private static final long serialVersionUID = 1991154902494938966L;

	/**
	 * Column the grant covers, stored exactly as given, with no null or empty check.
	 */
	private final String columnName;
	
	public Maria101ColumnPrivilege(final IDbModel dbModel, final EMariaPrivilegeType privilege, final String userName, final String host, final String dbName, final String tableName, final String columnName)
	{
		super(dbModel, DatabaseObjectType.COLUMN_PRIVILEGE, privilege, userName, host, dbName, tableName);
		this.columnName = columnName;
	}

	@Override
	public void accept(ICObjectVisitor objectVisitor)
	{
		// A visitor that implements the column-privilege interface gets the typed callback. Any
		// other visitor falls back to the general visit overload the compiler picks for this
		// class.
		if(objectVisitor instanceof ICMariaColumnPrivilegeVisitor)
		{
			((ICMariaColumnPrivilegeVisitor)objectVisitor).visit(this);
		}
		else
			objectVisitor.visit(this);
	}

	@Override
	public String getColumnName()
	{
		return columnName;
	}
}
