/*
 * Foreign key model for the PostgreSQL wizard that adds the ON DELETE, ON UPDATE and deferrable
 * options to the base constraint. The options are copied together with the base properties and
 * reset together with the base defaults.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.ui.wizards.model.WDbColumnConstraint;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;

public class PgWDbForeignKeyConstraint extends WDbForeignKeyConstraint {

    /**
     * The three options stay null until loadDefaults, assignProperties or a setter assigns them.
     */
    private OnDelete onDelete;
    private OnUpdate onUpdate;
    private Deferrable deferrable;

    @Override
    public void assignProperties(WDbColumnConstraint source) {
        super.assignProperties(source);

        setOnDelete(((PgWDbForeignKeyConstraint) source).getOnDelete());
        setOnUpdate(((PgWDbForeignKeyConstraint) source).getOnUpdate());
        setDeferrable(((PgWDbForeignKeyConstraint) source).getDeferrable());
    }

    @Override
    public void loadDefaults() {
        super.loadDefaults();

        onDelete = OnDelete.NO_ACTION;
        onUpdate = OnUpdate.NO_ACTION;
        deferrable = Deferrable.NOT_DEFERRABLE;
    }

    public OnDelete getOnDelete() {
        return onDelete;
    }

    public void setOnDelete(final OnDelete onDelete) {
        this.onDelete = onDelete;
    }

    public Deferrable getDeferrable() {
        return deferrable;
    }

    public void setDeferrable(Deferrable deferrable) {
        this.deferrable = deferrable;
    }

    public OnUpdate getOnUpdate() {
        return onUpdate;
    }

    public void setOnUpdate(OnUpdate onUpdate) {
        this.onUpdate = onUpdate;
    }
}
