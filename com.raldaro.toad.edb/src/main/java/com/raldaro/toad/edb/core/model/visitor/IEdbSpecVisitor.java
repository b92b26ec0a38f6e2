/*
 * EdbSpec.accept checks for this first, ahead of spec and compilable visitors.
 */
package com.raldaro.toad.edb.core.model.visitor;

import com.raldaro.toad.edb.core.model.EdbSpec;

public interface IEdbSpecVisitor {
	public void visit(EdbSpec spec);
}
