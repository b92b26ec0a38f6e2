/*
 * Holds the four values that locate a model object, all fixed at construction: its name and type,
 * and its parent's name and type. equals accepts either another Owner, compared field by field
 * through its getters, or an IDbo. An IDbo is compared on its name, parent name and type, and on
 * the type of its parent object, so an Owner can be matched directly against the object it was
 * built from. hashCode combines the same four fields.
 */
package com.raldaro.toad.model;

import java.util.Objects;

/**
 * A default implementation of IOwner
 * 
 */
public class Owner implements IOwner {

    private final String name;
    private final String parentName;
    private final ModelType parentType;
    private final ModelType type;

    /**
     * Returns false for null; otherwise the parent type is read through obj.getParent(), so a
     * non-null dbo must have a parent here.
     */
    private boolean eq( IDbo obj ) {
        if (obj == null) {
            return false;
        }
        //@formatter:off
        if (   Objects.equals(name,             obj.getName()              ) && 
               Objects.equals(parentName,       obj.getParentName()        ) && 
               Objects.equals(type,             obj.getType()              ) &&
               Objects.equals(parentType,       obj.getParent().getType()  )    ) {
          //@formatter:on
            return true;
        }
        return false;
    }

    /**
     * Copies the identity of a dbo; its parent is dereferenced for the type, so the dbo needs a
     * non-null parent.
     */
    public Owner( IDbo dbo ) {
        this(dbo.getParentName(), dbo.getParent().getType(), dbo.getName(), dbo.getType());
    }

    public Owner( String parentName, ModelType parentType, String name, ModelType type ) {
        this.name = name;
        this.parentName = parentName;
        this.type = type;
        this.parentType = parentType;
    }

    @Override
    public boolean equals( Object obj ) {
        if (obj instanceof IDbo) {
            return eq((IDbo) obj);
        }
        if (!(obj instanceof Owner)) {
            return false;
        }
        Owner o = (Owner) obj;
        /*@formatter:off*/
        if (   Objects.equals(name,       o.getName()       ) &&
               Objects.equals(parentName, o.getParentName() ) &&
               Objects.equals(type,       o.getType()       ) &&
               Objects.equals(parentType, o.getParentType() )    ) {
        /*@formatter:on*/
            return true;
        }
        return false;

    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getParentName() {
        return parentName;
    }

    @Override
    public ModelType getParentType() {
        return parentType;
    }

    @Override
    public ModelType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, parentName, type, parentType);
    }

    /**
     * Enum constants are singletons, so == is enough; a null argument matches only when this type
     * is also null.
     */
    public boolean hasType(ModelType type) {
        if (this.type == type) {
            return true;
        }        
        return false;
    }

}
