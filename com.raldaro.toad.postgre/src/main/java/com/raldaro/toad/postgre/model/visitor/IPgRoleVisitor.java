/*
 * Single-method visitor contract for handling an IPgRole model object.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.postgre.model.IPgRole;

public interface IPgRoleVisitor {

    public void visit(IPgRole role);
}
