/*
 * Visit callback for SQL columns; the parameter is named destination.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISqlColumn;

public interface ISqlColumnVisitor {

    void visit(ISqlColumn destination);

}
