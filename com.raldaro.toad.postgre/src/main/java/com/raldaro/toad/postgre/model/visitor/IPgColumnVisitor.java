/*
 * Single-method visitor contract for handling an IPgColumn model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgColumn;

public interface IPgColumnVisitor {

    public void visit(IPgColumn column);

}
