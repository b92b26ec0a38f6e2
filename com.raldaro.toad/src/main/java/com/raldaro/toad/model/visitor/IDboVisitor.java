package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;

/**
 * Base visitor for database objects. Visitors for more specific object types
 * are added by also implementing the matching visitor interfaces.
 */
public interface IDboVisitor {

    /**
     * A visitor that does nothing
     */
    IDboVisitor DEFAULT = host -> {};

    /**
     * Visits the host as a generic database object
     * @param host The element to be visited
     */
    void visit(IDbo host);

}
