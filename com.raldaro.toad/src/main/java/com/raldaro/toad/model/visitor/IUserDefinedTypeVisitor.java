/*
 * Visit callback a visitor implements to receive user-defined type hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IUserDefinedType;

public interface IUserDefinedTypeVisitor {

    void visit(IUserDefinedType host);

}
