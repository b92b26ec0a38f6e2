/*
 * Visit callback for users; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IUser;

public interface IUserVisitor {

    void visit(IUser host);

}
