/*
 * Visit callback a visitor implements to receive variable hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IVariable;

public interface IVariableVisitor {

    void visit(IVariable host);

}
