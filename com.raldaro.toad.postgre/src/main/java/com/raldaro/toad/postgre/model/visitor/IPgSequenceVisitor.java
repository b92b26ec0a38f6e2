/*
 * Single-method visitor contract for handling an IPgSequence model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgSequence;

public interface IPgSequenceVisitor {

    public void visit(IPgSequence sequence);
}
