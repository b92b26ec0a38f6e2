/*
 * Single-method visitor contract for handling an IPgView model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgView;

public interface IPgViewVisitor {

    public void visit(IPgView view);
}
