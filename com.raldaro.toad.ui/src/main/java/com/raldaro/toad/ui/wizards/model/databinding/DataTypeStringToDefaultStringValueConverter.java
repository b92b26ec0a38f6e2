package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.model.type.DbDataType;

/**
 * Parent class for converters transfering parameters from the data type
 * 
 */
public abstract class DataTypeStringToDefaultStringValueConverter extends DataTypeStringToConverter {

    public DataTypeStringToDefaultStringValueConverter(Object fromType, Object toType) {
        super(fromType, toType);
    }

    @Override
    public Object convert(Object fromObject) {
        // With no connector the type cannot be resolved, so the result is the empty string.
        if (connector == null) {
            return "";
        }

        DbDataType currentDataType = connector.getDataTypeHelper().getType((String) fromObject, true);
        // An unknown type name or a null default both become "", never null.
        return currentDataType == null ? "" : getParameterDefaultStringValue(currentDataType);
    }

    private String getParameterDefaultStringValue(DbDataType dataType) {
        String result = getParameterDefaultValue(dataType);
        return result == null ? "" : result;
    }

    /**
     * Method responsible for retrieving proper default value from the 
     * data type.
     * 
     * @param dataType source for the default value
     * @return the default value or null if no default value exist in the data type
     */
    protected abstract String getParameterDefaultValue(DbDataType dataType);

}
