/*
 * Narrows the inherited drop-support answer: visiting a role, procedure, tablespace or database
 * sets the shared flag to false. All other kinds keep the inherited rules, where any object is
 * supported and a column depends on its owner.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ITablespace;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.ITablespaceVisitor;

public class PgDropCascadeDboCommandSupportResolver extends PgDropDboCommandSupportResolver
        implements IRoleVisitor, ITablespaceVisitor, IDatabaseVisitor, IProcedureVisitor {

    @Override
    public void visit(IRole dbo) {
        supports.set(false);
    }

    @Override
    public void visit(IProcedure procedure) {
        supports.set(false);
    }

    @Override
    public void visit(ITablespace dbo) {
        supports.set(false);
    }

    /**
     * Each overload only sets the flag, so the answer depends solely on which overload the visited
     * object dispatches to.
     */
    @Override
    public void visit(IDatabase database) {
        supports.set(false);

    }

}
