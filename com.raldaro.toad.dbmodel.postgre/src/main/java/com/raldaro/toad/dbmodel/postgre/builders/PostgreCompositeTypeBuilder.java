/*
 * Builds a PostgreCompositeType from a name, container and attribute set, all checked for null on
 * construction.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreCompositeTypeBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreCompositeType;

import java.util.Objects;
import java.util.Set;

public  class PostgreCompositeTypeBuilder implements IPostgreCompositeTypeBuilder {

    private final Set<ICompositeTypeAttribute> attributes;
    private final String name;
    private final IContainer container;

    /**
     * The attribute set is stored by reference, so changes the caller makes to it before build are
     * what build passes on, and each build hands PostgreCompositeType that same set.
     */
    public PostgreCompositeTypeBuilder(String name, IContainer container, Set<ICompositeTypeAttribute> attributes) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(container);
        Objects.requireNonNull(attributes);
        this.attributes = attributes;
        this.name = name;
        this.container = container;
    }


    /**
     * Each call creates a new composite type from the same three values.
     */
    @Override
    public IPostgreCompositeType build() {
        return new PostgreCompositeType(this.name, this.container, this.attributes);
    }
}
