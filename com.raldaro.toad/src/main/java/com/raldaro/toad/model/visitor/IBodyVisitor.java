/*
 * Visit callback a visitor implements to receive IBody hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IBody;

public interface IBodyVisitor {

	void visit(IBody host);

}
