/*
 * Converts full-text search query values, held as driver PGobject instances typed tsquery. Text is
 * turned into such an object through the driver wrapper. Script output dollar-quotes the value
 * with the tsvector convertor's helper and appends ::tsquery. Both script and UI output then
 * remove single quotes around lexemes that sit between operator, space, colon, parenthesis or
 * dollar characters. Strings skip checkType; any other value must have the simple class name
 * PGobject.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.sql.PgDriverWrapper;
import com.raldaro.toad.util.exception.ReflectionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlDataTypeValueConvertorTsquery extends PgSqlDataTypeValueConvertor 
{
	private static final String EXPECTED_TYPE = "PGobject";
	
	@Override
	public void checkType(Object value) 
	{
		// Only the simple class name is compared, so any class named PGobject passes.
		String className = value.getClass().getSimpleName();
		if (!className.equals(EXPECTED_TYPE))
		{
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}		
	}
	
	@Override
	public Object convertTextToValue(String text, ConversionProperties props)
			throws DbDataTypeParseException 
	{
		// Null text gives a null value. Empty text still produces an object whose value is the
		// empty string.
		if (text == null) 
		{
			return null;
		} 
		else
		{
			Object obj = null;
			try 
			{
				PgDriverWrapper wrapper = getDriverWrapper(props);
				// The object is built first, then its value is set, then its type. Any reflection
				// failure aborts the sequence and is rethrown as a parse error, so a partly built
				// object is never returned.
				obj = wrapper._PGobject_constructor();
				wrapper._PGobject_setValue(obj, text);
				// The object's type is set to tsquery.
				wrapper._PGobject_setType(obj, "tsquery");
			} 
			catch (ReflectionException e) 
			{
				throw new DbDataTypeParseException(e);
			}
			return obj;
		}
	}
	
	@Override
	public String convertValueToScript(Object value, ConversionProperties props) {
		if (value == null) 
		{
			return ""; //$NON-NLS-1$
		} 
		else 
		{
			if (value instanceof String) 
			{
				// The quoting helper belongs to the tsvector convertor, so changing it also
				// changes tsquery scripts.
				String val = new StringBuilder(SqlDataTypeValueConvertorTsvector.dollarQuote(value.toString())).append("::tsquery").toString();
				// strip single quotes around lexemes delimited by tsquery operators or spaces
				Pattern pattern = Pattern.compile("[ \\$\\&\\|\\!\\*:\\(\\)]('([^' ]+)')[ \\$\\&\\|\\!\\*:\\(\\)]");
				Matcher matcher = pattern.matcher(val);
	            // Runs the same quote-stripping loop as convertValueToUIText, but over the
	            // dollar-quoted text with ::tsquery appended.
	            while (matcher.find()) {              
	            	val = val.replaceFirst(matcher.group(1), matcher.group(2));
	            }
	            return val;
			} 
			else 
			{
				// Non-String values must pass checkType before going through the same quoting and
				// stripping.
				checkType(value);
				String val = new StringBuilder(SqlDataTypeValueConvertorTsvector.dollarQuote(value.toString())).append("::tsquery").toString();
				Pattern pattern = Pattern.compile("[ \\$\\&\\|\\!\\*:\\(\\)]('([^' ]+)')[ \\$\\&\\|\\!\\*:\\(\\)]");
				Matcher matcher = pattern.matcher(val);
	            while (matcher.find()) {              
	            	val = val.replaceFirst(matcher.group(1), matcher.group(2));
	            }
	            return val;
			}
		}
	}
	
	@Override
	public String convertValueToUIText(Object value, ConversionProperties props) 
	{
		if (value == null) 
		{
			return ""; //$NON-NLS-1$
		} 
		else 
		{
			if (value instanceof String) 
			{
				String val = value.toString();
				// strip single quotes around lexemes delimited by tsquery operators or spaces
				Pattern pattern = Pattern.compile("[ \\$\\&\\|\\!\\*:\\(\\)]('([^' ]+)')[ \\$\\&\\|\\!\\*:\\(\\)]");
				Matcher matcher = pattern.matcher(val);
	            // The matcher scans the unmodified text, and each match removes the quotes from
	            // the first occurrence of that quoted lexeme in val. For example, ('cat' & 'dog')
	            // matches at ( 'cat' space and again at space 'dog' ), giving (cat & dog). A
	            // lexeme at the very start or end has no delimiter on that side and keeps its
	            // quotes.
	            while (matcher.find()) {              
	            	val = val.replaceFirst(matcher.group(1), matcher.group(2));
	            }
	            return val;
			} 
			else 
			{
				// Strings skip the class check, while any other value must be a PGobject before
				// its text is processed.
				checkType(value);
				String val = value.toString();
				Pattern pattern = Pattern.compile("[ \\$\\&\\|\\!\\*:\\(\\)]('([^' ]+)')[ \\$\\&\\|\\!\\*:\\(\\)]");
				Matcher matcher = pattern.matcher(val);
	            while (matcher.find()) {              
	            	val = val.replaceFirst(matcher.group(1), matcher.group(2));
	            }
	            return val;
			}
		}
	}
	
}
