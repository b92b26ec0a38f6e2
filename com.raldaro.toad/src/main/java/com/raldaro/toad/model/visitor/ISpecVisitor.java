/*
 * Visit callback a visitor implements to receive ISpec hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ISpec;

public interface ISpecVisitor {

    void visit(ISpec host);

}
