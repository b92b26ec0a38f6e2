/*
 * Visit callback for servers; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IServer;

public interface IServerVisitor {

    void visit(IServer host);

}
