/*
 * Abstract base for named domain constraints, holding a name and a map of dynamic properties.
 * Subclasses add fields, narrow canEqual, provide getCopy and chain to this equals and hashCode,
 * which use the name only.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.domain;

import com.raldaro.toad.dbmodel.api.INamedObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class DomainConstraint
implements INamedObject
{
    private static final long serialVersionUID = 1061935977581708449L;

    private String name;

    /**
     * The getter returns a copy and the setter replaces the contents, so the map is only changed
     * through setDynamicProperties.
     */
    private final Map<String, Object> dynamicProperties = new HashMap<>();

    public DomainConstraint(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean canEqual(Object other)
    {
        return (other instanceof DomainConstraint);
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof DomainConstraint))
            return false;
        DomainConstraint that = (DomainConstraint)other;
        // A subclass that narrows canEqual makes this fail for constraints of other kinds.
        if (!that.canEqual(this))
            return false;
        if (!Objects.equals(this.name, that.name))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.name);
    }

    public abstract DomainConstraint getCopy();

    @Override
    public String getFullName()
    {
        return this.getName();
    }

    @Override
    public Map<String, Object> getDynamicProperties()
    {
        return new HashMap<>(this.dynamicProperties);
    }

    @Override
    public void setDynamicProperties(Map<String, Object> dynamicProperties)
    {
        // Clearing first makes this a replace rather than a merge.
        this.dynamicProperties.clear();
        this.dynamicProperties.putAll(dynamicProperties);
    }
}
