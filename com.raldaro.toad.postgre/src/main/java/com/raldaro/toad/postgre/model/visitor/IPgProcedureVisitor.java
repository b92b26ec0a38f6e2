/*
 * Single-method visitor contract for handling an IPgProcedure model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgProcedure;

public interface IPgProcedureVisitor {

    public void visit(IPgProcedure procedure);
}
