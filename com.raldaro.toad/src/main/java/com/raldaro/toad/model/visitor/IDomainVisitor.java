/*
 * Visit callback a visitor implements to receive domain hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDomain;

public interface IDomainVisitor {

    void visit(IDomain host);

}
