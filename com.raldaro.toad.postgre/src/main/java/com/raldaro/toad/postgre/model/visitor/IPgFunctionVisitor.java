/*
 * Single-method visitor contract for handling an IPgFunction model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgFunction;

public interface IPgFunctionVisitor {

    public void visit(IPgFunction function);
}
