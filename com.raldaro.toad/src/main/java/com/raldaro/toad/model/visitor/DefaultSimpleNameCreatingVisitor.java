/*
 * Simple-name visitor: visit copies the host's unqualified name into a private field that getName
 * then returns.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;

public class DefaultSimpleNameCreatingVisitor implements INameCreatingVisitor {

    private String name;

    @Override
    public void visit(IDbo host) {
        name = host.getName();
    }

    @Override
    public String getName() {
        return name;
    }

}
