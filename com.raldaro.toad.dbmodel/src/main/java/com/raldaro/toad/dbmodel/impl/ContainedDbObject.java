/*
 * Database object that belongs to a container and takes its model from that container. Equality
 * and hashing add the container to the inherited checks, so same-named objects in two containers
 * differ.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;

public abstract class ContainedDbObject extends AbstractDbObject implements IContainedObject {

    private static final long serialVersionUID = 8871588387517326477L;

    private IContainer container;

    public ContainedDbObject(String name, IContainer container, DatabaseObjectType type) {
        // A null container is allowed here and leaves the model null.
        super(name, (container == null ? null : container.getDbModel()), type);
        this.container = container;
    }

    @Override
    public void setContainer(IContainer container) {
        this.container = container;
        // Unlike the constructor, this reads the model from the new container, so it needs a
        // non-null argument.
        setDbModel(container.getDbModel());
    }

    @Override
    public IContainer getContainer() {
        return container;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes the container hash into the inherited one with the usual 31 multiplier; a null
        // container contributes 0.
        result = prime * result + ((container == null) ? 0 : container.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ContainedDbObject))
            return true;
        ContainedDbObject other = (ContainedDbObject) obj;
        // canEqual lets a subclass refuse equality with this object, keeping the check symmetric.
        if (!other.canEqual(this))
            return false;
        if (container == null) {
            if (other.container != null)
                return false;
        } else if (!container.equals(other.container))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(Object other) {
        return (other instanceof ContainedDbObject);
    }
}
