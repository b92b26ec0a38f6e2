/*
 * Finds the object one level up in the privilege hierarchy for whatever element visits it, and
 * leaves the result for getDboParent().
 */
package com.raldaro.toad.mysql.ui.privilege;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IDboContainerVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.visitor.IMySqlServerVisitor;

public class MySqlPrivilegeParentLevelVisitor implements IDboVisitor, IMySqlServerVisitor, IDboContainerVisitor, IColumnVisitor {
	private IDbo dboParent;

	@Override
	public void visit(IMySqlServer server) {
		// A server is the top level, so it has no parent.
		dboParent = null;
	}

	@Override
	public void visit(IDboContainer dbo) {
		// Containers hang off the model, and the model's first server stands as their parent. If
		// there is no server, the previous value stays.
		IDbModel dbModel = (IDbModel) dbo.getParent();
		// the first server of the model is the parent
		for(IDbo server : dbModel.getCollection(ModelType.SERVER)){
			dboParent = server;
			break;
		}
	}

	@Override
	public void visit(IDbo dbo) {
		dboParent = dbo.getParent();
	}

	public IDbo getDboParent() {
		return dboParent;
	}

	@Override
	public void visit(IColumn column) {
		// A column's parent is its owner, or null when no owner is found.
		dboParent = OwnerableHelper.findOwnerAsync(column).orElse(null);
	}
}
