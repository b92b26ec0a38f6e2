/*
 * Single-method visitor contract for handling an IPgForeignTable model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgForeignTable;

public interface IPgForeignTableVisitor {

    public void visit(IPgForeignTable foreignTable);
}
