package com.raldaro.toad.dbmodel.api;

/**
 * Visitor for {@link IObject} elements
 */
public interface ICObjectVisitor {
    /**
     * Called once per visited object.
     */
    void visit(IObject cObject);
}
