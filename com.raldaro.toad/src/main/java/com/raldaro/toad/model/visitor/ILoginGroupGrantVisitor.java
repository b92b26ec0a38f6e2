/*
 * Visit callback a visitor implements to receive login group grants.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ILoginGroupGrant;

public interface ILoginGroupGrantVisitor {

    void visit(ILoginGroupGrant host);

}
