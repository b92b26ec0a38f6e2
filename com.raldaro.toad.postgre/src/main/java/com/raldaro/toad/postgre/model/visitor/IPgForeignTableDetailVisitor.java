/*
 * Single-method visitor contract for handling the detail object of an IPgForeignTableDetail.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.detail.IPgForeignTableDetail;

public interface IPgForeignTableDetailVisitor {

    public void visit(IPgForeignTableDetail pgForeignTableDetail);
}
