/*
 * Single-method visitor contract for handling a PgConstraint model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.PgConstraint;

public interface IPgConstraintVisitor {

    public void visit(PgConstraint constraint);
}
