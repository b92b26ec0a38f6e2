/*
 * Extends the primary key shape with referenced columns and foreign-key properties, and inherits
 * the local columns and unique-constraint properties.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public class ForeignKeyConstraint extends PrimaryKeyConstraint {
    private ColumnRef[] refColumns;
    /**
     * Separate from the inherited unique-constraint properties, so getProperties and
     * getUniqueConstraintProperties can return different objects.
     */
    private ForeignKeyProperties properties;

    public ColumnRef[] getRefColumns() {
        return refColumns;
    }

    public void setRefColumns(ColumnRef[] refColumns) {
        this.refColumns = refColumns;
    }

    public ForeignKeyProperties getProperties() {
        return properties;
    }

    public void setProperties(ForeignKeyProperties properties) {
        this.properties = properties;
    }
}
