/*
 * Represents a MySqlUser57 that reports itself as not a login role. It uses the same unknown-user
 * visitor interface as MySqlUnknownUser and otherwise behaves as a MySqlUser57.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUnknownUserVisitor;

public class MySqlUnknownUser57 extends MySqlUser57 implements IMySqlUnknownUser57 {

	public MySqlUnknownUser57(IDbo parent, IDbStructDef dbStructDef, String userName, String host) {
		super(parent, dbStructDef, userName, host);
	}
	
	@Override
	public boolean isLoginRole() {
		// Overrides the inherited true.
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
