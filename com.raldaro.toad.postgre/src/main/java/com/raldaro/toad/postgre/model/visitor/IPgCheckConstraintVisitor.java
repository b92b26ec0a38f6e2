/*
 * Single-method visitor contract for handling a PgCheckConstraint model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.PgCheckConstraint;

public interface IPgCheckConstraintVisitor {

    public void visit(PgCheckConstraint checkConstraint);
}
