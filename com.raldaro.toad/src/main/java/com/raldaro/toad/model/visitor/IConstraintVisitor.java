/*
 * Visit callback a visitor implements to receive constraint hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IConstraint;

public interface IConstraintVisitor {

	public void visit(IConstraint host);

}
