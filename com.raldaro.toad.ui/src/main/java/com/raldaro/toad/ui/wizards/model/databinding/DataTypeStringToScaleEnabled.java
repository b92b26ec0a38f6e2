/*
 * Enables the scale control only when the resolved data type has the ScaledDataType extension; an
 * unset connector or an unknown type name yields false through the parent's convert.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;

public class DataTypeStringToScaleEnabled extends DataTypeStringToParameterEnabledConverter {

    public DataTypeStringToScaleEnabled(IConnector connector) {
        super(String.class, Boolean.class);
        setConnector(connector);
    }

    @Override
    protected Boolean isParameterEnabled(DbDataType dataType) {
        return dataType.containsExtension(ScaledDataType.class);
    }
}
