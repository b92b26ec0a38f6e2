/*
 * Holds a check constraint's name, table name and container and builds a PostgreCheckConstraint
 * from them, with no other settings.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreCheckConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreCheckConstraint;

import java.util.Objects;

/**
 * Builder for check constraint
 */
class PostgreCheckConstraintBuilder implements IPostgreCheckConstraintBuilder {

    private final String name;
    private final String tableName;
    private final IContainer container;

    /**
     * Throws NullPointerException for any null argument, so build always has all three; build
     * passes container before table name, unlike this constructor.
     */
    PostgreCheckConstraintBuilder(String name, String tableName, IContainer container) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(tableName);
        Objects.requireNonNull(container);
        this.name = name;
        this.tableName = tableName;
        this.container = container;
    }

    /**
     * Each call returns a new constraint with the same values.
     */
    @Override
    public IPostgreCheckConstraint build() {
        return new PostgreCheckConstraint(this.name, this.container, this.tableName);
    }
}
