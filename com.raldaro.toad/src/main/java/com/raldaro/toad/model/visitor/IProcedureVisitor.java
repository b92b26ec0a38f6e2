/*
 * Visit callback a visitor implements to receive procedure hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IProcedure;

public interface IProcedureVisitor {

    void visit(IProcedure host);

}
