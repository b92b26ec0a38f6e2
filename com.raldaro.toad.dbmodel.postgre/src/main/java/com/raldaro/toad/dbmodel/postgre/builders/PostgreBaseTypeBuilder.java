/*
 * Holds the four values a Postgre base type requires and builds a PostgreBaseType from them; it
 * has no setters, so each build yields a new type with the same values.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBaseTypeBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreBaseType;

import java.util.Objects;

public class PostgreBaseTypeBuilder implements IPostgreBaseTypeBuilder {
    private final IContainer container;
    private final String inputFunction;
    private final String name;
    private final String outputFunction;

    /**
     * Rejects a null container, name, input function or output function with a
     * NullPointerException here, so build never passes null for any of them.
     */
    public PostgreBaseTypeBuilder(String name, IContainer container, String inputFunction, String outputFunction) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(name);
        Objects.requireNonNull(inputFunction);
        Objects.requireNonNull(outputFunction);
        this.container = container;
        this.inputFunction = inputFunction;
        this.name = name;
        this.outputFunction = outputFunction;
    }

    @Override
    public IPostgreBaseType build() {
        return new PostgreBaseType(name, this.container, this.inputFunction, this.outputFunction);
    }
}
