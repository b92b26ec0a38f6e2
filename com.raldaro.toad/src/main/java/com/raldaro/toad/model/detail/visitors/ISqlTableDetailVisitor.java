package com.raldaro.toad.model.detail.visitors;

import com.raldaro.toad.model.detail.ISqlTableDetail;

/**
 * Visitor interface
 *
 * TODO: Consider using generics
 */
public interface ISqlTableDetailVisitor {
    /*================*
     * Public Methods *
     *================*/
    void visit( ISqlTableDetail detail );
}
