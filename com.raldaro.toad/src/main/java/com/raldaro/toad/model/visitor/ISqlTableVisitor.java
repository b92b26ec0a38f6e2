/*
 * Single-method visit callback for SQL tables, so lambdas can implement it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISqlTable;

@FunctionalInterface
public interface ISqlTableVisitor {

    void visit(ISqlTable host);

}
