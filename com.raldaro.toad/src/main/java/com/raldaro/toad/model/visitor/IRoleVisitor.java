/*
 * Visit callback for roles; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IRole;

public interface IRoleVisitor {

    void visit(IRole host);

}
