/*
 * Single-method visitor contract for handling an IPgRule model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgRule;

public interface IPgRuleVisitor {

    public void visit(IPgRule rule);
}
