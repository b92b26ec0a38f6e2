/*
 * Adds one new column to a PostgreSQL table in the model when applied. The column is created
 * through a PostgreBuilderFactory column builder from the stored container, name and data type,
 * then attached to the table passed to accept.
 */
package com.raldaro.toad.postgre.ui.script.change.applicators;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.dbmodel.DataTypeToDbModelConvertor;

import java.util.Objects;
import java.util.function.Consumer;

public final class ColumnAddApplicator implements Consumer<IPostgreTable> {

    private final IContainer container;
    private final DbDataType dataType;
    private final Long dataTypeScale;
    private final Long dataTypeSize;
    private final String name;

    public ColumnAddApplicator(IContainer container, String name, DbDataType dataType, Long dataTypeSize,
                               Long dataTypeScale) {
        // Name, container and data type are required; size and scale may be null and are passed on
        // as given.
        Objects.requireNonNull(name);
        Objects.requireNonNull(container);
        Objects.requireNonNull(dataType);

        this.name = name;
        this.container = container;
        this.dataType = dataType;
        this.dataTypeSize = dataTypeSize;
        this.dataTypeScale = dataTypeScale;
    }

    @Override
    public void accept(IPostgreTable t) {
        // The receiving table's own name ties the column to that table, and a fresh factory is
        // created on each call.
        final IPostgreColumnBuilder builder = new PostgreBuilderFactory().column(container, name, t.getName(), 0);
        builder.dataType(new DataTypeToDbModelConvertor(dataType).convert(dataTypeSize, dataTypeScale));
        t.addColumn(builder.build());
    }
}
