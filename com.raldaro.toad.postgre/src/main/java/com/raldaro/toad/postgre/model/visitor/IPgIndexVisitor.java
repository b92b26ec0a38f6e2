/*
 * Single-method visitor contract for handling an IPgIndex model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgIndex;

public interface IPgIndexVisitor {

    public void visit(IPgIndex index);
}
