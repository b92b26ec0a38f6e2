/*
 * Decides whether script export is offered for an object. The flag starts true and the generic
 * IDbo visit keeps it true, while the tablespace, rule, column and server visits turn it off;
 * supports() returns whatever the latest visit left.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;

public class PgExportScriptCommandSupportResolver implements IDboCommandSupportResolver, ITablespaceVisitor, IRuleVisitor, IColumnVisitor, IServerVisitor {

    private boolean supports;

    public PgExportScriptCommandSupportResolver() {
        // True before any visit, so a resolver that is asked without visiting allows export.
        this.supports = true;
    }

    @Override
    public void visit(IDbo dbo) {
        // Resets to true, so a reused resolver does not keep a false left by an earlier excluded
        // object.
        this.supports = true;
    }

    @Override
    public boolean supports() {
        return this.supports;
    }

    @Override
    public void visit(ITablespace dbo) {
        this.supports = false;
    }

    @Override
    public void visit(IRule rule) {
        this.supports = false;
    }

    @Override
    public void visit(IColumn column) {
        this.supports = false;
    }

    @Override
    public void visit(IServer server) {
        this.supports = false;
    }

}
