/*
 * Display-name visitor that records the visited object's own name, unchanged, and returns it from
 * getName.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;

public class DefaultDisplayNameCreatingVisitor implements INameCreatingVisitor {

    protected String name;
    
    @Override
    public void visit(IDbo host) {
        name = host.getName();
    }

    @Override
    public String getName() {
        return name;
    }

}
