/*
 * Represents a MySqlUser that reports itself as not a login role. It offers itself to unknown-user
 * visitors first and is handled as an ordinary user otherwise.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUnknownUserVisitor;

public class MySqlUnknownUser extends MySqlUser implements IMySqlUnknownUser {

	public MySqlUnknownUser(IDbo parent, IDbStructDef dbStructDef, String userName, String host) {
		super(parent, dbStructDef, userName, host);
	}
	
	@Override
	public boolean isLoginRole() {
		// Overrides the base user's true.
		return false;
	}

	@Override	
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IMySqlUnknownUserVisitor) {
			((IMySqlUnknownUserVisitor) visitor).visit(this);
		}
		else {
			super.accept(visitor);
		}
	}
	
}
