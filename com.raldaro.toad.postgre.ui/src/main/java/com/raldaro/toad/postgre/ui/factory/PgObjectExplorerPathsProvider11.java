/*
 * Extends the explorer path builder to procedures, which nest like functions: first the parent's
 * entries, then a Procedures heading and the procedure's display name.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IProcedureVisitor;

public class PgObjectExplorerPathsProvider11 extends PgObjectExplorerPathsProvider implements IProcedureVisitor {

    private static final String PROCEDURES = "Procedures";

    @Override
    public void visit(IProcedure procedure) {
        procedure.getParent().accept(this);
        path.add(PROCEDURES);
        path.add(DboNameFactory.createDisplayName(procedure));
    }

}
