/*
 * Visit callback a visitor implements to receive trigger function hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ITriggerFunction;

public interface ITriggerFunctionVisitor {

	void visit(ITriggerFunction host);

}
