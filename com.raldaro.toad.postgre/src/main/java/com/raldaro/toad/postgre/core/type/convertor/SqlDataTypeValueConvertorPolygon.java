/*
 * Converts polygon values between text, SQL script literals and UI text, where a value is a driver
 * object whose simple class name is PGpolygon. convertTextToValue builds that object through the
 * driver wrapper taken from props. Both output methods return an empty string for null and
 * otherwise run checkType first, so a value of any other class fails with
 * IncorrectDataTypeConvertorException.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.exception.InvalidDbDataTypeParserInputException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.exception.ReflectionException;

public class SqlDataTypeValueConvertorPolygon extends SqlDataTypeValueConvertorGeometry 
{
	private static final String EXPECTED_TYPE = "PGpolygon";
	
	@Override
	public void checkType(Object value) 
	{
		// Only the simple class name is compared, so a class named PGpolygon from any package or
		// class loader passes the check.
		String className = value.getClass().getSimpleName();
		if (!className.equals(EXPECTED_TYPE))
		{
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}		
	}	

	@Override
	public Object convertTextToValue(String text, ConversionProperties props) throws DbDataTypeParseException 
	{
		try {
			return getDriverWrapper(props)
					._PGpolygon_constructor(text);
		} catch (ReflectionException e) {
			// Any ReflectionException from the wrapper becomes an invalid-input error naming the
			// text, and the cause is not attached.
			throw new InvalidDbDataTypeParserInputException(text);
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties props) 
	{
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);
		// The value's own text is wrapped in single quotes, e.g. ((0,0),(1,1)) becomes
		// '((0,0),(1,1))'.
		return new StringBuilder("'").append(value.toString()).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties props) 
	{
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);
		return value.toString();		
	}
}
