/*
 * Converts PostgreSQL box values. Entered text becomes a driver box object through the driver
 * wrapper taken from the conversion properties. Values are shown as their toString and
 * single-quoted for scripts. Type checks match the simple class name PGbox.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.exception.ReflectionException;
import com.raldaro.toad.util.string.Str;

public class SqlDataTypeValueConvertorBox extends SqlDataTypeValueConvertorGeometry {
	private static final String EXPECTED_TYPE = "PGbox"; //$NON-NLS-1$
	

	@Override
	public void checkType(Object row) {
		if(!row.getClass().getSimpleName().equals(EXPECTED_TYPE))
			throw new IncorrectDataTypeConvertorException(row, EXPECTED_TYPE, row.getClass().getName());
	}
	
	@Override
	public Object convertTextToValue(String newText, ConversionProperties properties) throws DbDataTypeParseException
	{
		// Empty text gives null instead of being passed to the driver constructor.
		if (Str.isEmpty(newText))
			return null;
		try {
			// Reflection failures from the constructor call become a DbDataTypeParseException
			// carrying the wrapper's error message.
			return getDriverWrapper(properties)._PGbox_constructor( newText );
		} catch (ReflectionException e) {
			throw new DbDataTypeParseException(getErrorMessage(e));
		}
	}
	

	@Override
	public String convertValueToScript(Object row, ConversionProperties properties) 
	{
		if(row == null) return ""; //$NON-NLS-1$
		checkType(row);		
		// A row whose text is (1,2),(0,0) is written as '(1,2),(0,0)'.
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
