/*
 * Visit callback a visitor implements to receive unique constraint hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IUniqueConstraint;

public interface IUniqueConstraintVisitor {

	void visit(IUniqueConstraint host);

}
