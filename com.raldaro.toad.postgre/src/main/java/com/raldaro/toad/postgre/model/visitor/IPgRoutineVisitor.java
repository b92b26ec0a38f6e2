/*
 * Single-method visitor contract for handling an IPgRoutine model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgRoutine;

public interface IPgRoutineVisitor {

    public void visit(IPgRoutine routine);
}
