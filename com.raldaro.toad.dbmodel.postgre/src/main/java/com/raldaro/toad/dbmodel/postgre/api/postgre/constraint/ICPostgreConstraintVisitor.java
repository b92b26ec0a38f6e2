/*
 * Callback that receives a constraint through its single visit method.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

public interface ICPostgreConstraintVisitor
{
    void visit(IPostgreConstraint constraint);
}
