package com.raldaro.toad.model;

/**
 * Visitor interface used to access model collections.
 */
public interface IModelCollectionVisitor
{
	/**
	 * Called with a model collection during accept.
	 */
	public void visit(IModelCollection<?> collection);
}
