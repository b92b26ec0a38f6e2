/*
 * Adds a new foreign key constraint to a PostgreSQL table in the model when applied. The
 * constructor stores the key columns, the referenced table, its owner and its columns, plus
 * optional deferrable, on-delete and on-update options. accept builds the constraint with a
 * PostgreBuilderFactory fk builder, applies whichever options are set and adds the result to the
 * table.
 */
package com.raldaro.toad.postgre.ui.script.change.applicators;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreForeignKeyConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;
import com.raldaro.toad.postgre.core.dbmodel.PostgrePropertyConvertor;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public final class FkAddApplicator implements Consumer<IPostgreTable> {

    private final Deferrable deferrable;
    private final String fkConstraintName;
    private final OnDelete onDelete;
    private final OnUpdate onUpdate;
    private final List<String> referencedColumns;
    private final List<String> columns;
    private final String referencedTable;
    private final String referencedTableOwner;
    private final IContainer container;

    public FkAddApplicator(IContainer container, String fkConstraintName, List<String> columns,
                           String referencedTable, String referencedTableOwner, List<String> referencedColumns,
                           Deferrable deferrable, OnDelete onDelete, OnUpdate onUpdate) {
        // Container, constraint name, both column lists, referenced table and owner are required;
        // the three options may be null.
        Objects.requireNonNull(container);
        Objects.requireNonNull(fkConstraintName);
        Objects.requireNonNull(columns);
        Objects.requireNonNull(referencedTable);
        Objects.requireNonNull(referencedTableOwner);
        Objects.requireNonNull(referencedColumns);

        this.container = container;
        this.fkConstraintName = fkConstraintName;
        this.deferrable = deferrable;
        this.onDelete = onDelete;
        this.onUpdate = onUpdate;
        this.referencedColumns = referencedColumns;
        this.referencedTable = referencedTable;
        this.referencedTableOwner = referencedTableOwner;
        this.columns = columns;
    }

    /**
     * Translates the script option into the model's deferrable and initially settings:
     * NOT_DEFERRABLE and DEFERRABLE both start INITIALLY_IMMEDIATE, while INITIALLY_DEFERRED
     * becomes DEFERRABLE with INITIALLY_DEFERRED. The model's Deferrable type shares the option
     * enum's simple name, hence the fully qualified references.
     */
    private void setDeferrable(IPostgreForeignKeyConstraintBuilder builder, Deferrable deferrable) {
        // There is no default branch, so an option constant not matched here leaves the builder
        // unchanged.
        switch (deferrable) {
            case NOT_DEFERRABLE:
                builder.deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.NOT_DEFERRABLE);
                builder.initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE);
                break;
            case DEFERRABLE:
                builder.deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.DEFERRABLE);
                builder.initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE);
                break;
            case INITIALLY_DEFERRED:
                builder.deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.DEFERRABLE);
                builder.initially(Initially.InitiallyEnum.INITIALLY_DEFERRED);
                break;
        }
    }

    @Override
    public void accept(IPostgreTable dbo) {

        // The constraint belongs to the table passed in, so that table's name, not a stored one,
        // is given to the builder.
        final IPostgreForeignKeyConstraintBuilder builder = new PostgreBuilderFactory()
            .fk(container, fkConstraintName, dbo.getName(), columns, referencedTable, referencedTableOwner, referencedColumns);

        // A null option skips its builder call and leaves whatever the builder already holds;
        // on-update and on-delete values go through PostgrePropertyConvertor first.
        Optional.ofNullable(deferrable).ifPresent(def -> setDeferrable(builder, def));
        Optional.ofNullable(onUpdate).ifPresent(ou -> {
            builder.onUpdate(PostgrePropertyConvertor.getInstance().convert(ou));
        });
        Optional.ofNullable(onDelete).ifPresent(od -> {
            builder.onDelete(PostgrePropertyConvertor.getInstance().convert(od));
        });

        // build is called only after every given option has been set on the builder.
        dbo.addConstraint(builder.build());
    }
}
