/*
 * Single-method visitor contract for handling an IPgTrigger model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgTrigger;

public interface IPgTriggerVisitor {

    public void visit(IPgTrigger trigger);

}
