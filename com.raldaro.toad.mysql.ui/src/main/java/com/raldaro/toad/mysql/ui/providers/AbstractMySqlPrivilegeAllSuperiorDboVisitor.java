/*
 * Visitor that records the visited object and then visits its parent, again and again, so one
 * accept collects the object and all its superior levels. Subclasses call processAllDbo to handle
 * the collected objects in visiting order; the list is then cleared.
 */
package com.raldaro.toad.mysql.ui.providers;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.ui.privilege.MySqlPrivilegeParentLevelVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * It's implementation for visitor pattern and visits all level objects.
 * 
 */
abstract class AbstractMySqlPrivilegeAllSuperiorDboVisitor extends MySqlPrivilegeParentLevelVisitor {

	/**
	 * Ordered from the visited object upward through its ancestors.
	 */
	private final List<IDbo> dboList = new ArrayList<IDbo>();
	
	private void acceptParent() {
		// super.visit runs before this in every visit overload, and only after it is getDboParent
		// read.
		if (getDboParent() != null) {
			getDboParent().accept(this);
		}
	}
	
	protected final void processAllDbo() {
		if (!dboList.isEmpty()) {
			for (IDbo dbo : dboList) {
				processDbo(dbo);
			}
		}
		// Clearing lets the visitor be reused and stops a second call from processing the same
		// objects again.
		dboList.clear();
	}
	
	/**
	 * Processes dbo.
	 * @param dbo
	 */
	protected abstract void processDbo(IDbo dbo);
	
	@Override
	public void visit(IDbo dbo) {
		dboList.add(dbo);
		super.visit(dbo);
		acceptParent();
	}

	@Override
	public void visit(IDboContainer dbo) {
		dboList.add(dbo);
		super.visit(dbo);
		acceptParent();
	}

	@Override
	public void visit(IMySqlServer server) {
		dboList.add(server);
		super.visit(server);
		acceptParent();
	}

}
