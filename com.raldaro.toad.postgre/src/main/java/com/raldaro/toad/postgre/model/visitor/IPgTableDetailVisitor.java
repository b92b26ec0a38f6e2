/*
 * Single-method visitor contract for handling an IPgTableDetail model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.detail.IPgTableDetail;

public interface IPgTableDetailVisitor {

    public void visit(IPgTableDetail tableDetail);
}
