/*
 * Converts PostgreSQL line values, which must be driver objects with simple class name PGline.
 * Text is turned into such an object through the driver wrapper's PGline constructor. Script and
 * UI output both use the object's toString, and the script form is wrapped in single quotes.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.exception.ReflectionException;

public class SqlDataTypeValueConvertorLine extends SqlDataTypeValueConvertorGeometry {

	private final static String EXPECTED_TYPE = "PGline";

	public SqlDataTypeValueConvertorLine(){
		// Turns on the inherited editability flag for this type.
		this.canEditValue = true;
	}
	
	@Override
	public void checkType(Object value) {
		// Strings are rejected here, unlike the date and interval convertors, so only driver
		// objects reach script or UI output.
		if (! value.getClass().getSimpleName().equals(EXPECTED_TYPE)){
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
        try {
            return getDriverWrapper(properties)._PGline_constructor(text);
        } catch (ReflectionException e) {
            // Reflection failures become parse errors that carry only the message.
            throw new DbDataTypeParseException(e.getMessage());
        }
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        // No quote escaping is done; the driver's text is used as is.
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
