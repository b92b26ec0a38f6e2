/*
 * Single-method visitor contract for handling a PgForeignKey model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.PgForeignKey;

public interface IPgForeignKeyConstraintVisitor {

    public void visit(PgForeignKey foreignKey);
}
