/*
 * EdbSynonym.accept checks for this first, ahead of the generic synonym visitor.
 */
package com.raldaro.toad.edb.core.model.visitor;

import com.raldaro.toad.edb.core.model.api.IEdbSynonym;

public interface IEdbSynonymVisitor {
	public void visit(IEdbSynonym synonym);
}
