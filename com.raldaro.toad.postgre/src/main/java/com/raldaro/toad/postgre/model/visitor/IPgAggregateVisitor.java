/*
 * Single-method visitor contract for handling an IPgAggregate model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgAggregate;

public interface IPgAggregateVisitor {

    public void visit(IPgAggregate aggregate);
}
