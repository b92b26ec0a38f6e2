/*
 * Narrows the parent drop resolver for cascading drops. Tables and views are supported, while
 * columns and any other object are not. Each visit overwrites the inherited supports flag, so only
 * the last visited object counts.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;

public class MySqlDropCascadeCommandSupportResolver extends MySqlDropCommandSupportResolver implements ISqlTableVisitor, IViewVisitor {

    @Override
    public void visit(IDbo dbo) {
        supports.set(false);
    }

    @Override
    public void visit(IColumn column) {
        // Overrides the parent's column rule: a column is never dropped with cascade.
        supports.set(false);
    }

    @Override
    public void visit(IView view) {
        // Views and tables are the only kinds for which a cascading drop is offered.
        supports.set(true);
    }

    @Override
    public void visit(ISqlTable table) {
        supports.set(true);
    }

}
