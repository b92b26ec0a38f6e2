/*
 * Assembles a MySQL foreign-key constraint from its name, owning container, table, referenced
 * table and the two column lists, creating the constraint on each build call.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlForeignKeyBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlForeignKeyConstraint;

import java.util.List;
import java.util.Objects;

public final class MySqlForeignKeyBuilder implements IMySqlForeignKeyBuilder {

    private final String name;
    private final List<ComparableStringListItem> columns;
    private final List<ComparableStringListItem> refColumns;
    private final String tableName;
    private final IContainer container;
    private final String referencedTableName;

    public MySqlForeignKeyBuilder(final String name, final IContainer container, final String tableName, final String referencedTableName,
            final List<ComparableStringListItem> columns, final List<ComparableStringListItem> refColumns) {

        // Every argument except the referenced table name must be non-null. That name may be null
        // and is applied after construction through setRefTableName.
        Objects.requireNonNull(container);
        Objects.requireNonNull(name);
        Objects.requireNonNull(columns);
        Objects.requireNonNull(refColumns);
        Objects.requireNonNull(tableName);

        this.name = name;
        // The lists are stored by reference and handed to the constraint as given, so changes the
        // caller makes to them before build are seen by the builder.
        this.columns = columns;
        this.refColumns = refColumns;
        this.tableName = tableName;
        this.container = container;
        this.referencedTableName = referencedTableName;
    }

    @Override
    public IMySqlForeignKeyConstraint build() {

        // Each call makes a new constraint from the same fields, so one builder can produce
        // several constraints with equal content.
        final MySqlForeignKeyConstraint foreignKeyConstraint = new MySqlForeignKeyConstraint(this.name, this.container, this.tableName,
                this.columns, this.refColumns);
        foreignKeyConstraint.setRefTableName(referencedTableName);
        return foreignKeyConstraint;
    }
}
