/*
 * Converts PostgreSQL line-segment values held as driver objects with simple class name PGlseg.
 * Text becomes such an object through the driver wrapper's PGlseg constructor. Output is the
 * object's toString, single-quoted for scripts.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.exception.ReflectionException;

public class SqlDataTypeValueConvertorLseg extends SqlDataTypeValueConvertorGeometry{
	
	private final  static String EXPECTED_TYPE = "PGlseg";

	public SqlDataTypeValueConvertorLseg(){
		// Turns on the inherited editability flag for this type.
		this.canEditValue = true;
	}	
	
	@Override
	public void checkType(Object value) {
		// Only the simple class name is compared, and strings are rejected.
		if (! value.getClass().getSimpleName().equals(EXPECTED_TYPE)){
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
        try {
            return getDriverWrapper(properties)._PGlseg_constructor(text);
        } catch (ReflectionException e) {
            // The reflection failure is reduced to the inherited error message text.
            throw new DbDataTypeParseException(getErrorMessage(e));
        }
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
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
