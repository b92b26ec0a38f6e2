/*
 * Single-method visitor contract for handling an IPgSchema model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgSchema;

public interface IPgSchemaVisitor {

    public void visit(IPgSchema pgSchema);
}
