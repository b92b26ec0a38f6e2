/*
 * Visit callback for the IDbModel, which lives in the core package.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.core.IDbModel;

public interface IDbModelVisitor {

    void visit(IDbModel host);

}
