/*
 * Visit callback a visitor implements to receive function hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IFunction;

public interface IFunctionVisitor {

	public void visit(IFunction host);

}
