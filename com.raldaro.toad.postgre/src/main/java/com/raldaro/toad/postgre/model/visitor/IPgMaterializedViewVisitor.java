/*
 * Single-method visitor contract for handling an IPgMView model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgMView;

public interface IPgMaterializedViewVisitor {

    public void visit(IPgMView mView);
}
