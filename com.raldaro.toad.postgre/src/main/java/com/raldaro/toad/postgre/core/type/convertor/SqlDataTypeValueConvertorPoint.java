/*
 * Converts PostgreSQL point values held as driver objects with simple class name PGpoint. Text
 * becomes such an object through the driver wrapper's PGpoint constructor. Output is the object's
 * toString, single-quoted for scripts.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.exception.ReflectionException;

public class SqlDataTypeValueConvertorPoint extends SqlDataTypeValueConvertorGeometry{
	
	private final static String EXPECTED_TYPE = "PGpoint";

	@Override
	public void checkType(Object value) {
		// Strings are rejected; only the simple class name is compared.
		if (! value.getClass().getSimpleName().equals(EXPECTED_TYPE)){
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
        try {
            return getDriverWrapper(properties)._PGpoint_constructor(text);
        } catch (ReflectionException e) {
            // Reflection failures surface as parse errors carrying the inherited error message.
            throw new DbDataTypeParseException(getErrorMessage(e));
        }
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        // No quote escaping is done; the driver's text is used unchanged.
        return "'" + value.toString() + "'";
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        return value.toString();
    }

}
