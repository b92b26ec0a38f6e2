package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;

/**
 * Converter that returns boolean value for default value checkbox
 * 
 * @see {@link WCustomDataType}
 * 
 */
public class DataTypeStringToDefaultValueEnabledConverter extends DataTypeStringToParameterEnabledConverter {

    public DataTypeStringToDefaultValueEnabledConverter(IConnector connector) {
        super(String.class, Boolean.class);
        setConnector(connector);
    }

    @Override
    protected Boolean isParameterEnabled(DbDataType dataType) {
        return dataType.hasDefaultValue();
    }
}
