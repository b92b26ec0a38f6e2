package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.model.type.DbDataType;

/**
 * Methods of this class operates with data types of a column.
 * 
 * 
 */
public abstract class DataTypeStringToParameterEnabledConverter extends DataTypeStringToConverter {

    public DataTypeStringToParameterEnabledConverter(Object fromType, Object toType) {
        super(fromType, toType);
    }

    @Override
    public final Object convert(Object fromObject) {
        // No connector or unknown type gives FALSE, so the option is disabled, not left unchanged.
        if (connector == null) {
            return Boolean.FALSE;
        }

        // The name is cast to String; other input types throw ClassCastException.
        DbDataType currentDataType = connector.getDataTypeHelper().getType((String) fromObject, true);
        return currentDataType == null ? Boolean.FALSE : isParameterEnabled(currentDataType);
    }

    /**
     * Contains the action returning solution whether the parameter is applicable
     * for editing according to given data type.
     * 
     * @param dataType
     * @return true if editing of parameter is applicable for given data type, false otherwise 
     */
    protected abstract Boolean isParameterEnabled(DbDataType dataType);
}
