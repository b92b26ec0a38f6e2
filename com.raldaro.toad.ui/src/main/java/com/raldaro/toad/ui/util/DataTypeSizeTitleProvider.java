/*
 * Chooses the label for a data type's length setting. A null type is rejected when the object is
 * constructed.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;

import java.util.Objects;

public class DataTypeSizeTitleProvider {

    private final DbDataType dataType;

    public DataTypeSizeTitleProvider(DbDataType dataType) {
        this.dataType = Objects.requireNonNull(dataType);
    }

    public String getSizeTitle() {
        // Types carrying the NumericDataType extension are labelled Precision; every other type is
        // labelled Size.
        return this.dataType.containsExtension(NumericDataType.class) ? "Precision" : "Size";
    }

    protected DbDataType getDataType() {
        return dataType;
    }
}
