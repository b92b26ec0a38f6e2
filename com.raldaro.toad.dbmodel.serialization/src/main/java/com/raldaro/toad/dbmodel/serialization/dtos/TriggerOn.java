/*
 * Records what a trigger is attached to through four slots: table, view, database or schema, each
 * with its own type.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class TriggerOn  extends AbstractDto{

    /**
     * All four start null, and nothing here stops several from being set, so a reader should check
     * each one rather than assume only one is filled.
     */
    private TriggerOnTable table;
    private TriggerOnView view;
    private TriggerOnDatabase database;
    private TriggerOnSchema schema;

    public TriggerOnTable getTable() {
        return table;
    }

    public void setTable(TriggerOnTable table) {
        this.table = table;
    }

    public TriggerOnView getView() {
        return view;
    }

    public void setView(TriggerOnView view) {
        this.view = view;
    }

    public TriggerOnDatabase getDatabase() {
        return database;
    }

    public void setDatabase(TriggerOnDatabase database) {
        this.database = database;
    }

    public TriggerOnSchema getSchema() {
        return schema;
    }

    public void setSchema(TriggerOnSchema schema) {
        this.schema = schema;
    }
}
