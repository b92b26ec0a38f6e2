/*
 * Visit callback a visitor implements to receive tablespace hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ITablespace;

public interface ITablespaceVisitor {

    void visit(ITablespace host);

}
