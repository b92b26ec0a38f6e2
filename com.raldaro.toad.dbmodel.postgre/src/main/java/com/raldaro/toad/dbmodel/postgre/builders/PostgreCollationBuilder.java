/*
 * Holds a collation's name, container, collate and collate type and builds a PostgreCollation from
 * them; the builder has no setters, so repeated builds give collations with the same values.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreCollationBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collation.PostgreCollation;

import java.util.Objects;

/**
 * Builder for collation
 */
class PostgreCollationBuilder implements IPostgreCollationBuilder {

    private final String collate;
    private final String name;
    private final String collateType;
    private final IContainer container;

    /**
     * Every argument is checked for null here with NullPointerException, so build needs no checks
     * of its own.
     */
    PostgreCollationBuilder(String name, IContainer container, String collate, String collateType) {
        Objects.requireNonNull(collate);
        Objects.requireNonNull(name);
        Objects.requireNonNull(collateType);
        Objects.requireNonNull(container);
        this.collate = collate;
        this.name = name;
        this.collateType = collateType;
        this.container = container;
    }

    @Override
    public IPostgreCollation build() {
        return new PostgreCollation(this.name, this.container, this.collate, this.collateType);
    }
}
