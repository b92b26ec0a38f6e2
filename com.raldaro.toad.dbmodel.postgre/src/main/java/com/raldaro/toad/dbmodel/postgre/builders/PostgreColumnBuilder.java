/*
 * Gathers a Postgre column's fixed identity and its optional comment, default value and data type,
 * then builds a PostgreColumn. The required values are set once in the constructor; the optional
 * ones can be set or reset in any order before build.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;

import java.util.Objects;
import java.util.Optional;

/**
 * Builder for postgre column
 */
final class PostgreColumnBuilder implements IPostgreColumnBuilder {

    private final IContainer container;
    private final String parentName;
    private final String name;
    private final int position;
    private String defaultValue;
    private String comment;
    private IPostgreDataType dataType;

    /**
     * Rejects null container, parent name and name; position is an int and is not checked.
     */
    PostgreColumnBuilder(String name, IContainer container, String parentName, int position) {
        Objects.requireNonNull(container);
        Objects.requireNonNull(parentName);
        Objects.requireNonNull(name);
        this.container = container;
        this.parentName = parentName;
        this.name = name;
        this.position = position;
    }

    @Override
    public IPostgreColumn build() {
        // Each optional value is applied only when non-null, so the column keeps its own initial
        // value for anything never set; passing null to comment after setting it, say, means build
        // skips setComment entirely.
        final PostgreColumn column = new PostgreColumn(name, container, parentName, position);
        Optional.ofNullable(comment).ifPresent(column::setComment);
        Optional.ofNullable(defaultValue).ifPresent(column::setDefaultValue);
        Optional.ofNullable(dataType).ifPresent(column::setDataType);
        return column;
    }

    @Override
    public IPostgreColumnBuilder comment(String comment) {
        this.comment = comment;
        return this;
    }

    @Override
    public IPostgreColumnBuilder dataType(IPostgreDataType dataType) {
        this.dataType = dataType;
        return this;
    }

    @Override
    public IPostgreColumnBuilder defaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }
}
