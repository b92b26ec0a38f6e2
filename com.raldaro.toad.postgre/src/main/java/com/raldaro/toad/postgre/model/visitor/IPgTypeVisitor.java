/*
 * Single-method visitor contract for handling an IPgType model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgType;

public interface IPgTypeVisitor {

    public void visit(IPgType type);
}
