/*
 * Package-level builder that checks name, table name and container for null at construction and
 * creates a new PostgreUniqueConstraint from them on every build call, with no columns or other
 * settings applied.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreUniqueConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreUniqueConstraint;

import java.util.Objects;

class PostgreUniqueConstraintBuilder implements IPostgreUniqueConstraintBuilder {

    private final String name;
    private final IContainer container;
    private final String tableName;

    /**
     * Takes the table name before the container, while PostgreUniqueConstraint expects the
     * container before the table name; build reorders them.
     */
    PostgreUniqueConstraintBuilder(String name, String tableName, IContainer container) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(tableName);
        Objects.requireNonNull(container);
        this.name = name;
        this.container = container;
        this.tableName = tableName;
    }

    @Override
    public IPostgreUniqueConstraint build() {
        return new PostgreUniqueConstraint(name, container, tableName);
    }

}
