/*
 * Represents a privilege grant held at user level. It passes the privilege list, grantee name and
 * host straight to MySqlPrivilege, and differs only in offering itself to user-privilege visitors
 * before deferring to the inherited visit.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserPrivilegeVisitor;

public class MySqlUserPrivilege extends MySqlPrivilege implements IMySqlUserPrivilege {

	public MySqlUserPrivilege(IDbo parent, IDbStructDef dbStructDef, MySqlPrivilegeList privilegeList, String granteeName, String host) {
		super(parent, dbStructDef, privilegeList, granteeName, host);
	}

	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlUserPrivilegeVisitor) {
			((IMySqlUserPrivilegeVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
