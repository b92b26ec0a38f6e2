/*
 * Visit callback a visitor implements to receive SQL routine hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISqlRoutine;

public interface ISqlRoutineVisitor {

    void visit(ISqlRoutine host);

}
