package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.TextDataType;

/**
 * The Class DataTypeApostrophedValue.
 * 
 * Utility class used to determine, if given datatype needs value surrounded with apostrophes.
 */
public class DataTypeApostrophedValue {
    private final DbDataType dataType;

    /**
     * Instantiates a new data type apostrophed value.
     * 
     * @param dataType
     *            the data type
     */
    public DataTypeApostrophedValue(final DbDataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Adds the apostrophes.
     * 
     * @return true, if is needed to add apostrophes
     */
    public boolean addApostrophes() {
        // Date/time and text types take quoted literal values; every other type is written
        // unquoted.
        if (dataType.containsExtension(DateTimeDataType.class) || dataType.containsExtension(TextDataType.class)) {
            return true;
        }
        return false;
    }
}
