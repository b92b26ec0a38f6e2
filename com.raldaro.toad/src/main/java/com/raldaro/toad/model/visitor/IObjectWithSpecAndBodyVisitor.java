/*
 * Visit callback for objects having both a spec and a body.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IObjectWithSpecAndBody;

public interface IObjectWithSpecAndBodyVisitor {

	void visit(IObjectWithSpecAndBody spec);

}
