/*
 * Represents a privilege grant scoped to one table. It adds the table name to the user, host and
 * schema kept by the schema-level privilege it extends, and offers itself to table-privilege
 * visitors before falling back to the inherited visit.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTablePrivilegeVisitor;

public class MySqlTablePrivilege extends MySqlDbPrivilege implements IMySqlTablePrivilege {
	private final String tableName;
	
	public MySqlTablePrivilege(IDbo parent, IDbStructDef dbStructDef, MySqlPrivilegeList privilegeList, String userName, String host, String schemaName, String tableName) {
		super(parent, dbStructDef, privilegeList, userName, host, schemaName);
		this.tableName = tableName;
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlTablePrivilegeVisitor) {
			((IMySqlTablePrivilegeVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
