/*
 * Models a domain constraint that carries a check expression alongside the name held by
 * DomainConstraint. Equality and hashing combine the expression with the inherited name
 * comparison, and getCopy builds a new instance from the current name and expression.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.domain;

import java.util.Objects;

public class CheckDomainConstraint
extends DomainConstraint
{
    private static final long serialVersionUID = -8765922128943173587L;

    private String expression;

    public CheckDomainConstraint(String name, String expression)
    {
        super(name);
        this.expression = expression;
    }

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    /**
     * Narrowed so that equality in either direction needs both objects to be check constraints.
     */
    @Override
    public boolean canEqual(Object other)
    {
        return (other instanceof CheckDomainConstraint);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof CheckDomainConstraint)) {
            return false;
        }
        CheckDomainConstraint that = (CheckDomainConstraint) other;
        if (
            that.canEqual(this) &&
            Objects.equals(this.expression, that.expression) &&
            super.equals(that)
        ) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(
            super.hashCode(),
            this.expression
        );
    }

    /**
     * The copy starts with empty dynamic properties, since only the name and expression are passed
     * on.
     */
    @Override
    public DomainConstraint getCopy()
    {
        return new CheckDomainConstraint(this.getName(), this.getExpression());
    }
}
