/*
 * Single-method visitor contract for handling an IPgServer model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgServer;

public interface IPgServerVisitor {

    public void visit(IPgServer pgServer);

}
