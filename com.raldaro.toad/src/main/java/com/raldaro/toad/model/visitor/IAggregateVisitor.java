/*
 * Visit callback for aggregate hosts; the parameter is named destination.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IAggregate;

public interface IAggregateVisitor {
	
	public void visit(final IAggregate destination); 

}
