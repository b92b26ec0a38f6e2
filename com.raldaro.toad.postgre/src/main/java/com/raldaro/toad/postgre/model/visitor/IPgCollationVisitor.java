/*
 * Single-method visitor contract for handling a PgCollation model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.PgCollation;

public interface IPgCollationVisitor {

    public void visit(PgCollation collation);
}
