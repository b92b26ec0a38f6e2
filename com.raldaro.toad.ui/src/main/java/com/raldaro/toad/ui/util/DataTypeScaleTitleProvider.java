/*
 * Supplies the label for a data type's scale setting, holding the type for subclasses; unlike the
 * size provider, it accepts a null type.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.type.DbDataType;

public class DataTypeScaleTitleProvider {

    private final DbDataType dataType;

    public DataTypeScaleTitleProvider(DbDataType dataType) {
        this.dataType = dataType;
    }

    public String getScaleTitle() {
        return "Scale"; // NOTE: override in subclasses for specific title
    }

    protected DbDataType getDataType() {
        return dataType;
    }
}
