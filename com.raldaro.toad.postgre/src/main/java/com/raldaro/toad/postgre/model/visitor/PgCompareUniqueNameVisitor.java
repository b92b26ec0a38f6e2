/*
 * Extends the collection key visitor so that constraints also get a key. Both constraint and
 * column keys are built by the inherited concat helper from the parent or owner name and the
 * object's own name.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.PgConstraint;

public class PgCompareUniqueNameVisitor extends PgCollectionUniqueNameVisitor implements IPgConstraintVisitor {

    @Override
    public void visit(PgConstraint constraint) {
        this.name = concat(constraint.getParentName(), constraint.getName());
    }

    @Override
    public void visit(IPgColumn column) {
        this.name = concat(column.getOwner().getName(), column.getName());
    }
}
