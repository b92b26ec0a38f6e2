/*
 * Constraint defined by an expression string, with a no-inherit flag held as a nullable Boolean.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

public interface IPostgreCheckConstraint extends IPostgreConstraint
{
    String getExpression();

    void setExpression(String expression);

    Boolean isNoInherit();

    void setIsNoInherit(Boolean noInherit);
}
