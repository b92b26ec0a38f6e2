/*
 * Visit callback a visitor implements to receive view hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IView;

public interface IViewVisitor {

	void visit(IView host);

}
