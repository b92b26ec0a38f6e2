/*
 * Visit callback a visitor implements to receive routine hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IRoutine;

public interface IRoutineVisitor {

    void visit(IRoutine host);

}
