package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;

/**
 * Converts whether a column of a given data type can be set to NOT NULL.
 * All data types can be set to NOT NULL, therefore this always returns true.
 */
public class DataTypeStringToNotNullEnabled extends DataTypeStringToParameterEnabledConverter {

    public DataTypeStringToNotNullEnabled(IConnector connector) {
        super(String.class, Boolean.class);
        setConnector(connector);
    }

    @Override
    public Boolean isParameterEnabled(final DbDataType unused) {
        return Boolean.TRUE;
    }
}
