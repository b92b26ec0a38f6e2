/*
 * Decides whether script export applies to the visited object by letting each visit overwrite one
 * flag that supports() returns. Generic objects and non-unique indexes qualify, while columns,
 * servers and sub-columns do not.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlServer;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlServerVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class MySqlExportScriptCommandSupportResolver
		implements IDboCommandSupportResolver, IMySqlIndexVisitor, IColumnVisitor, IMySqlServerVisitor, ISubColumnVisitor {

	/**
	 * Starts true, so supports() answers true even before any visit.
	 */
	private boolean supports = true;

	@Override
	public void visit(IDbo dbo) {
		supports = true;
	}

	@Override
	public boolean supports() {
		return supports;
	}
    
    @Override
    public void visit(IMySqlIndex index) {
    	// A unique index gives isUnique() true and therefore false here. A non-unique index is
    	// exportable.
    	supports = !index.isUnique();    	
    }
    
    @Override
    public void visit(IColumn column) {
    	supports = false;
    }
    
    @Override
    public void visit(IMySqlServer server) {
    	supports = false;
    }

	@Override
	public void visit(ISubColumn subColumn) {
		supports = false;
	}
    
}
