/*
 * Visit callback a visitor implements to receive SQL queryable hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISqlQueryable;

public interface ISqlQueryableVisitor {

    void visit(ISqlQueryable host);

}
