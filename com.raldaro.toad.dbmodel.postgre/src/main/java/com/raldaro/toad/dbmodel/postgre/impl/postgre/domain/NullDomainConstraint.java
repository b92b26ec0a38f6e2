/*
 * Models a domain constraint that records nullability as a Boolean, which may be true, false or
 * unset (null). Its equals and hashCode fold that flag into the inherited name comparison, and
 * getCopy rebuilds it from the name and flag.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.domain;

import java.util.Objects;

public class NullDomainConstraint
extends DomainConstraint
{
    private static final long serialVersionUID = -8625573694779138430L;

    private Boolean isNull;

    /**
     * The name is left null for an unnamed constraint; the inherited equals compares names with
     * Objects.equals, so two unnamed constraints with the same flag are equal.
     */
    public NullDomainConstraint(Boolean isNull)
    {
        super(null);
        this.isNull = isNull;
    }

    public NullDomainConstraint(String name, Boolean isNull)
    {
        super(name);
        this.isNull = isNull;
    }

    public Boolean getIsNull()
    {
        return isNull;
    }

    public void setIsNull(Boolean isNull)
    {
        this.isNull = isNull;
    }

    @Override
    public boolean canEqual(Object other)
    {
        return (other instanceof NullDomainConstraint);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof NullDomainConstraint)) {
            return false;
        }
        NullDomainConstraint that = (NullDomainConstraint) other;
        if (
            that.canEqual(this) &&
            Objects.equals(this.isNull, that.isNull) &&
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
            this.isNull
        );
    }

    @Override
    public NullDomainConstraint getCopy()
    {
        return new NullDomainConstraint(this.getName(), this.getIsNull());
    }
}
