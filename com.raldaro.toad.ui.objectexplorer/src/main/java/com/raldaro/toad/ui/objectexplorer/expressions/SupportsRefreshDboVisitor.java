/*
 * Records whether a visited database object can be refreshed. The IDbo visit sets the flag true
 * and the ITablespace visit sets it false. canRefresh reports the last visit, and it is false if
 * nothing was visited.
 */
package com.raldaro.toad.ui.objectexplorer.expressions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;

class SupportsRefreshDboVisitor implements IDboVisitor, ITablespaceVisitor {
    private boolean canRefresh;
        
    public boolean canRefresh() {
        return canRefresh;
    }
    
    @Override
    public void visit(IDbo dbo) {
        canRefresh = true;
    }

    @Override
    public void visit(ITablespace dbo) {
        canRefresh = false;
    }
    
}
