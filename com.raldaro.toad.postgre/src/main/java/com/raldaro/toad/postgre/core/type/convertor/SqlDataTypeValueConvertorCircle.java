/*
 * Converts PostgreSQL circle values the same way the box convertor does. Text becomes a driver
 * circle object through the driver wrapper from the properties. Output is the value's toString,
 * single-quoted for scripts. The type check matches the simple class name PGcircle.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.exception.ReflectionException;

public class SqlDataTypeValueConvertorCircle extends SqlDataTypeValueConvertorGeometry {

	private static final String EXPECTED_TYPE = "PGcircle"; //$NON-NLS-1$

	
	@Override
	public void checkType(Object row) {
		if(!row.getClass().getSimpleName().equals(EXPECTED_TYPE))
			throw new IncorrectDataTypeConvertorException(row, EXPECTED_TYPE, row.getClass().getName());
	}
	
	@Override
	public Object convertTextToValue(String newText, ConversionProperties properties) throws DbDataTypeParseException
	{
		// Reflection failures from the constructor call are rethrown as parse errors with the
		// wrapper's message.
		try {
			return getDriverWrapper(properties)._PGcircle_constructor( newText );
		} catch (ReflectionException e) {
			throw new DbDataTypeParseException(getErrorMessage(e));
		}
	}
	

	@Override
	public String convertValueToScript(Object row, ConversionProperties properties) 
	{
		// Null gives an empty fragment. Otherwise a circle whose text is <(0,0),1> is written as
		// '<(0,0),1>'.
		if(row == null) return ""; //$NON-NLS-1$
		checkType(row);		
		return  new StringBuilder("'").append(row.toString()).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	public String convertValueToUIText(Object row, ConversionProperties properties)
	{
		if(row == null) return ""; //$NON-NLS-1$

		checkType(row);
		return row.toString();
	}
}
