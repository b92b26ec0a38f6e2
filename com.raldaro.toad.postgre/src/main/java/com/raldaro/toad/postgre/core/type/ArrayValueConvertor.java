/*
 * Turns one PostgreSQL array value into an Object array for a given element type. convert first
 * asks the JDBC Array for its elements. If that throws SQLException, it falls back to splitting
 * the value's text and converting each piece with the element type's own value convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.logging.Logger;

import java.sql.Array;
import java.sql.SQLException;

/**
 * Converts array values to Object arrays.
 */
class ArrayValueConvertor {
    final PgSqlDataType dataType;
    final Object arrayValue;

    private final ConversionProperties conversionProperties;

    /**
     * Creates the convertor.
     * @param dataType PgSqlDataType
     * @param conversionProperties ConversionProperties
     * @param arrayValue Object
     */
    public ArrayValueConvertor(PgSqlDataType dataType, ConversionProperties conversionProperties, Object arrayValue) {
        this.dataType = dataType;
        this.conversionProperties = conversionProperties;

        this.arrayValue = arrayValue;
    }

    /**
     * Converts value.
     * @return Object[] the array value
     * @throws DbDataTypeParseException when cannot get array
     */
    public Object[] convert() throws DbDataTypeParseException {
        try {
            // A null value yields null before any fallback; a value that is not a java.sql.Array,
            // or whose elements are not returned as Object[], raises ClassCastException, which is
            // not caught.
            return arrayValue == null ? null : (Object[])((Array)arrayValue).getArray();
        } catch (SQLException exc) {
            // The exception is only logged at debug level, so control goes on to the text fallback
            // below.
            Logger.getLogger(getClass()).debug(exc);
        }

        return getArrayFromText();
    }

    private Object[] getArrayFromText() throws DbDataTypeParseException {
        PgArrayStringValueSplitter splitter = new PgArrayStringValueSplitter(arrayValue.toString());
        String[] arrayStringValues = splitter.get();

        Object[] arrayValues = new Object[arrayStringValues.length];
        DbDataTypeValueConvertor convertor = dataType.getValueConvertor();

        for (int i = 0; i < arrayStringValues.length; i++) {
            arrayValues[i] = convertor.convertTextToValue(arrayStringValues[i], conversionProperties);
        }

        return arrayValues;
    }
}
