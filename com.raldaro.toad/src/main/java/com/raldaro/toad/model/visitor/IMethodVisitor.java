/*
 * Visit callback a visitor implements to receive IMethod hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IMethod;

public interface IMethodVisitor {

    void visit(IMethod host);

}
