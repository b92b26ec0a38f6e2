/*
 * Visit callback a visitor implements to receive compilable hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ICompilable;

public interface ICompilableVisitor {

	void visit(ICompilable host);

}
