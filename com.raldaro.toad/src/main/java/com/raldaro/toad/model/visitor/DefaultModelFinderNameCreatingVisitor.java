/*
 * Model-finder name visitor: visit stores the host's plain name, which getName returns; it is null
 * until visit runs.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDbo;

public class DefaultModelFinderNameCreatingVisitor implements INameCreatingVisitor {

    protected String name;

    public DefaultModelFinderNameCreatingVisitor() {}

    @Override
    public void visit(IDbo host) {
        name = host.getName();
    }

    @Override
    public String getName() {
        return name;
    }

}
