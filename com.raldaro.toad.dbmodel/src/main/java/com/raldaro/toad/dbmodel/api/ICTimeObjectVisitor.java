package com.raldaro.toad.dbmodel.api;

/**
 * Visitor for {@link ITimeObject} elements
 */
public interface ICTimeObjectVisitor {
    /**
     * Receives objects that carry a last DDL time.
     */
    void visit(ITimeObject cTimeableObject);
}
