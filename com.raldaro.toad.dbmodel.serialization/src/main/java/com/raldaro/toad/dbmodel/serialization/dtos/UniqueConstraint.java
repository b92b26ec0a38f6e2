/*
 * Describes a unique constraint by its column references and properties; primary key, not-null and
 * foreign key constraints extend it.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class UniqueConstraint extends AbstractDto {
    private ColumnRef[] columns;
    private UniqueConstraintProperties properties;

    public ColumnRef[] getColumns() {
        return columns;
    }

    public void setColumns(ColumnRef[] columns) {
        this.columns = columns;
    }

    /**
     * Named after the type rather than the field, so the getProperties method of
     * ForeignKeyConstraint is a separate method, not an override.
     */
    public UniqueConstraintProperties getUniqueConstraintProperties() {
        return properties;
    }

    public void setUniqueConstraintProperties(UniqueConstraintProperties properties) {
        this.properties = properties;
    }
}
