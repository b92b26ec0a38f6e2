/*
 * Single-method visitor contract for handling an IPgTable model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgTable;

public interface IPgTableVisitor {

    public void visit(IPgTable table);
}
