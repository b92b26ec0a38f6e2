/*
 * Models a column-level privilege as a table privilege plus a column name fixed at construction;
 * the owner list, privilege type, database, grantee and table all go to the table privilege.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnPrivilegeVisitor;

public class MySqlColumnPrivilege extends MySqlTablePrivilege implements IMySqlColumnPrivilege {
	private final String columnName;

	public MySqlColumnPrivilege(IDbo dbo, IDbStructDef dbStructDef, MySqlPrivilegeList owner, String privilegeType,
			String db, String grantee, String table, String columnName) {
		super(dbo, dbStructDef, owner, privilegeType, db, grantee, table);
		this.columnName = columnName;
	}

	@Override
	public String getColumnName() {
		return columnName;
	}

	/**
	 * A column-privilege visitor gets this object directly; any other visitor falls back to the
	 * table privilege's dispatch.
	 */
	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlColumnPrivilegeVisitor) ((IMySqlColumnPrivilegeVisitor)visitor).visit(this); else super.accept(visitor);
	}
}
