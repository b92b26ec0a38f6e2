/*
 * Generic convertor for PostgreSQL values carried as driver objects with simple class name
 * PGobject; strings are also accepted. Text is wrapped into a new PGobject through the driver
 * wrapper, with its type name taken from the DATATYPE_NAME property. Output reads the value back
 * through the wrapper, falling back to toString when that reflective call fails. Scripts quote the
 * value with the ITextHelper's makeQuotedLiteral, and UI text drops trailing spaces.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.postgre.core.sql.PgDriverWrapper;
import com.raldaro.toad.util.exception.ReflectionException;

public class SqlDataTypeValueConvertorPGobject extends PgSqlDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

	private final static String EXPECTED_TYPE = "PGobject";
	
	@Override
	public void checkType(Object value) {
		if (value instanceof String){
			return;
		}
		if (! value.getClass().getSimpleName().equals(EXPECTED_TYPE)){
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
		if (text == null) return null;
		checkType(text);
		Object result = null;
		try {
            PgDriverWrapper driverWrapper = getDriverWrapper(properties);
			// Order: construct the object, set the text, then set the type name from
			// DATATYPE_NAME. The filled object is returned.
			Object pgObject = driverWrapper._PGobject_constructor();
			driverWrapper._PGobject_setValue(pgObject, text);
			driverWrapper._PGobject_setType(pgObject, (String)properties.getProperty(ConversionProperty.DATATYPE_NAME));
			return pgObject;
		} catch (ReflectionException e) {
			// Reflection failures are wrapped as a parse error that keeps the cause.
			throw new DbDataTypeParseException(e);
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
		checkType(value);
		String pgobjectValue;
		try {
            pgobjectValue = getDriverWrapper(properties)._PGobject_getValue(value);
        } catch (ReflectionException e1) {
            // value might not be a pgobject (e.g. date pgobject can return a java.util.Date object)
            pgobjectValue = value.toString();
        }
		// Quoting and escaping are left entirely to the TEXT_HELPER property's makeQuotedLiteral.
		return ((ITextHelper)properties.getProperty(ConversionProperty.TEXT_HELPER)).makeQuotedLiteral(pgobjectValue);
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties properties) {
		try {
			// Null values and type mismatches both end as empty text, by throwing and catching the
			// same exception.
			if (value == null) {
				throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, "unknown");
			}
			checkType(value);
		} catch (IncorrectDataTypeConvertorException e) {
			return ""; 
		}
		String pgobjectValue;
		try {
            pgobjectValue = getDriverWrapper(properties)._PGobject_getValue(value);
        } catch (ReflectionException e1) {
            // value might not be a pgobject (e.g. date pgobject can return a java.util.Date object)
            pgobjectValue = value.toString();
        }
		// Only trailing spaces are removed, e.g. "abc   " shows as "abc"; leading spaces and other
		// whitespace stay.
		return pgobjectValue.replaceAll(" +$","");
	}

	public String[] proposeValues(String value, String... additionalValues) {
		return ConvertorHelper.getInstance().getProposalComputer().getStringProposals(value, additionalValues);
	}

}
