/*
 * Enables the size control only for data types that carry the SizedDataType extension. The
 * parent's final convert resolves the type name and returns false when the connector is unset or
 * the name is unknown.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;

/**
 * Converter that returns boolean value for size checkbox
 * 
 * @see {@link WCustomDataType}
 * 
 */
public class DataTypeStringToSizeEnabled extends DataTypeStringToParameterEnabledConverter {

    public DataTypeStringToSizeEnabled(IConnector connector) {
        super(String.class, Boolean.class);
        setConnector(connector);
    }

    @Override
    protected Boolean isParameterEnabled(DbDataType dataType) {
        return dataType.containsExtension(SizedDataType.class);
    }
}
