/*
 * Enables the autoincrement control only for data types that carry the AutoIncrementableDataType
 * extension. The parent's convert resolves the type string.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;

/**
 * Converter that returns boolean value for autoincrement checkbox
 * 
 * @see {@link WCustomDataType}
 * 
 */
public class DataTypeStringToAutoincrementEnabledConverter extends DataTypeStringToParameterEnabledConverter {

    /**
     * Conversion depends on this connector; while it is null, every result is false.
     */
    public DataTypeStringToAutoincrementEnabledConverter(IConnector connector) {
        super(String.class, Boolean.class);
        setConnector(connector);
    }

    @Override
    protected Boolean isParameterEnabled(DbDataType dataType) {
        return dataType.containsExtension(AutoIncrementableDataType.class);
    }
}
