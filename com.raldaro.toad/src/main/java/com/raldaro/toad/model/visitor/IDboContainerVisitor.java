/*
 * Visit callback a visitor implements to receive IDboContainer hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDboContainer;

public interface IDboContainerVisitor {

    void visit(IDboContainer host);

}
