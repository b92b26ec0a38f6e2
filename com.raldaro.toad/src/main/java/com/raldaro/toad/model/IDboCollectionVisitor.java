/*
 * Visitor callback that receives a whole IDboCollection of any element type.
 */
package com.raldaro.toad.model;

public interface IDboCollectionVisitor
{
	void visit(IDboCollection<?> collection);
}
