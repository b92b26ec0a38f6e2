/*
 * Models a PostgreSQL domain: a data type plus optional collation, default value, ordered
 * constraint list, owner and comment, placed in a container through ContainedDbObject. The
 * constraint list is exposed only as a copy and changed through add and remove methods. Equality
 * and hashing cover every field together with the inherited comparison, and getCopy produces a
 * deep copy by calling getCopy on the data type, collation and each constraint.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.domain;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class PostgreDomain
extends ContainedDbObject
implements IPostgreDomain
{
    private static final long serialVersionUID = -3712813991480762885L;

    private IPostgreDataType dataType;

    private IDbObjectReference collation;

    private String defaultValue;
    
    /**
     * Order is kept and duplicates are allowed; equals and hashCode depend on this order, so two
     * domains with the same constraints in a different order are unequal.
     */
    private final List<DomainConstraint> constraints = new ArrayList<>();

    private String owner;

    private String comment;

    public PostgreDomain(String objName, IContainer container, IPostgreDataType dataType)
    {
        super(objName, container, DatabaseObjectType.DOMAIN);
        this.dataType = dataType;
    }

    @Override
    public IPostgreDataType getDataType()
    {
        return dataType;
    }

    @Override
    public void setDataType(IPostgreDataType dataType)
    {
        this.dataType = dataType;
    }

    @Override
    public IDbObjectReference getCollation()
    {
        return collation;
    }

    @Override
    public void setCollation(IDbObjectReference collation)
    {
        this.collation = collation;
    }

    @Override
    public String getDefaultValue()
    {
        return defaultValue;
    }

    @Override
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    @Override
    public List<DomainConstraint> getConstraints()
    {
        // Returning a copy means changes to the returned list do not reach the domain.
        return new ArrayList<>(constraints);
    }

    @Override
    public void addConstraint(DomainConstraint constraint)
    {
        constraints.add(constraint);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof PostgreDomain)) {
            return false;
        }
        PostgreDomain that = (PostgreDomain) other;
        if (
            that.canEqual(this) &&
            Objects.equals(this.dataType, that.dataType) &&
            Objects.equals(this.collation, that.collation) &&
            Objects.equals(this.defaultValue, that.defaultValue) &&
            Objects.equals(this.constraints, that.constraints) &&
            Objects.equals(this.owner, that.owner) &&
            Objects.equals(this.comment, that.comment) &&
            super.equals(that)
        ) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean canEqual(Object other)
    {
        return (other instanceof PostgreDomain);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(
            super.hashCode(),
            this.dataType,
            this.collation,
            this.defaultValue,
            this.constraints,
            this.owner,
            this.comment
        );
    }

    @Override
    public PostgreDomain getCopy()
    {
        // Name and data type must be non-null here, since new String and getCopy are called on
        // them directly; the container reference is passed on as is.
        PostgreDomain domain = new PostgreDomain(new String(this.getName()), this.getContainer(), this.getDataType().getCopy());
        if (this.getDefaultValue() != null) {
            domain.setDefaultValue(new String(this.getDefaultValue()));
        }
        if (this.getConstraints() != null) {
            // getConstraints already returns a fresh list, so adding to the new domain while
            // iterating touches no shared state; each constraint is copied in list order.
            this.getConstraints().stream().forEach((constraint) -> {
                domain.addConstraint(constraint.getCopy());
            });
        }
        if (this.getCollation() != null) {
            domain.setCollation(this.getCollation().getCopy());
        }
        // Owner and comment are set only when present, leaving them null in the copy otherwise.
        this.getOwner().ifPresent(domain::setOwner);
        this.getComment().ifPresent(domain::setComment);
        return domain;
    }

    @Override
    public void removeConstraint(DomainConstraint domainConstraint)
    {
        // List.remove drops only the first element equal to the argument; since constraint
        // equality is by value (name plus the kind-specific field), it can remove a different but
        // equal instance, and a second duplicate stays.
        constraints.remove(domainConstraint);
    }

    @Override
    public Optional<String> getOwner() {
        return Optional.ofNullable(owner);
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Optional<String> getComment() {
        return Optional.ofNullable(comment);
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }
}
