/*
 * Single-method visitor contract for handling an IPgDomain model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgDomain;

public interface IPgDomainVisitor {

    public void visit(IPgDomain pgDomain);
}
