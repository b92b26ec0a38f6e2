/*
 * Edits the deferrable, on-delete and on-update settings of an existing foreign key constraint on
 * a PostgreSQL table in the model. accept looks up the constraint by name among the table's
 * constraints and, if one is found, overwrites only the options that were given. The deferrable
 * option is mapped the same way FkAddApplicator maps it, but set directly on the constraint
 * instead of on a builder.
 */
package com.raldaro.toad.postgre.ui.script.change.applicators;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.postgre.core.dbmodel.PostgrePropertyConvertor;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public final class FkChangeApplicator implements Consumer<IPostgreTable> {

    private final Deferrable deferrable;
    private final String fkConstraintName;
    private final OnDelete onDelete;
    private final OnUpdate onUpdate;

    public FkChangeApplicator(String fkConstraintName, Deferrable deferrable, OnDelete onDelete, OnUpdate onUpdate) {

        // Only the constraint name is required; a null option leaves that setting of the
        // constraint as it is.
        Objects.requireNonNull(fkConstraintName);

        this.fkConstraintName = fkConstraintName;
        this.deferrable = deferrable;
        this.onDelete = onDelete;
        this.onUpdate = onUpdate;
    }

    @Override
    public void accept(IPostgreTable dbo) {
        // A table without a matching foreign key is left unchanged and no error is raised.
        findFk(dbo).ifPresent(this::changeFk);
    }

    private Optional<IPostgreForeignKeyConstraint> findFk(IPostgreTable dbo) {
        // Non-foreign-key constraints are skipped; names are compared with equals, so matching is
        // exact and case-sensitive, and the first match wins if several share the name.
        return dbo.getConstraints().stream()
            .filter(t -> t instanceof IPostgreForeignKeyConstraint)
            .map(t -> (IPostgreForeignKeyConstraint) t)
            .filter(c -> c.getName().equals(fkConstraintName))
            .findFirst();
    }

    private void changeFk(IPostgreForeignKeyConstraint constraint) {
        // Each option is applied on its own; for example, passing only onDelete changes the delete
        // action and keeps deferrable and on-update as they were.
        Optional.ofNullable(deferrable).ifPresent(d -> setDeferrable(constraint, d));

        Optional.ofNullable(onDelete).ifPresent(od -> {
            // Converted values are wrapped in EnumWrapper before being set on the constraint.
            constraint.setOnDeleteAction(new EnumWrapper(PostgrePropertyConvertor.getInstance().convert(od)));
        });

        Optional.ofNullable(onUpdate).ifPresent(ou -> {
            constraint.setOnUpdateAction(new EnumWrapper(PostgrePropertyConvertor.getInstance().convert(ou)));
        });
    }

    /**
     * NOT_DEFERRABLE and DEFERRABLE both set INITIALLY_IMMEDIATE; INITIALLY_DEFERRED sets
     * DEFERRABLE with INITIALLY_DEFERRED. With no default branch, an unmatched constant changes
     * nothing.
     */
    private void setDeferrable(IPostgreForeignKeyConstraint constraint, Deferrable deferrable) {
        switch (deferrable) {
            case NOT_DEFERRABLE:
                constraint.setDeferrable(new com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.NOT_DEFERRABLE));
                constraint.setInitialState(new Initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE));
                break;
            case DEFERRABLE:
                constraint.setDeferrable(new com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.DEFERRABLE));
                constraint.setInitialState(new Initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE));
                break;
            case INITIALLY_DEFERRED:
                constraint.setDeferrable(new com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.DEFERRABLE));
                constraint.setInitialState(new Initially(Initially.InitiallyEnum.INITIALLY_DEFERRED));
                break;
        }
    }
}
