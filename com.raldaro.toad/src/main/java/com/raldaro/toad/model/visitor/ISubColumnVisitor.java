/*
 * Visit callback a visitor implements to receive sub-column hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISubColumn;

public interface ISubColumnVisitor {

	void visit(final ISubColumn host);

}
