/*
 * Visit callback a visitor implements to receive check constraint hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ICheckConstraint;

public interface ICheckConstraintVisitor {

	void visit(ICheckConstraint host);

}
