/*
 * Converts values of a PostgreSQL single-precision float column between entered text, script
 * literals, previews and imported text. Entered text is first tested as a special floating-point
 * word through FloatingPointSpecialValue, then parsed as a number that must lie within the float
 * bounds. Finite results come back as BigDecimal and special ones as Float. Display and editable
 * text come from the inherited floating-point methods. Their guard calls this class's checkType,
 * as do the script and preview paths, so only Float, Double or BigDecimal values reach the
 * formatter.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class PostgreSqlDataTypeValueConvertorFloat extends PostgreSqlDataTypeValueConvertorFloatingPoint
{
	/**
	 * Helper from ConvertorHelper.getInstance(), used here only to reach the number formatter for
	 * previews.
	 */
	private final ConvertorHelper convertorHelper = ConvertorHelper.getInstance();

	public PostgreSqlDataTypeValueConvertorFloat(String dataType)
	{
		super(dataType, ConvertorHelper.getInstance());
	}

	@Override
	public void checkType(Object row)
	{
		// Callers must handle null first, because a null row fails on getClass() below instead of
		// reaching the exception.
		if (row instanceof Float || row instanceof Double || row instanceof BigDecimal)
			return;
		// The accepted type names are joined with commas for the exception message.
		String types = String.format("%s,%s,%s", Float.class.getName(), Double.class.getName(), BigDecimal.class.getName());
		throw new IncorrectDataTypeConvertorException(row, types, row.getClass().getName());
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException
	{
		// Empty text means no value and yields null instead of a parse error.
		if (Str.isEmpty(text))
			return null;
		try
		{
			// Special words are recognised before numeric parsing because BigDecimal cannot hold
			// them. The normalized text goes to Float.valueOf, so it must be a spelling that
			// method accepts.
			FloatingPointSpecialValue floatingPointSpecialValue = new FloatingPointSpecialValue(text);
			if (floatingPointSpecialValue.isSpecial())
				return Float.valueOf(floatingPointSpecialValue.getNormalized());

			// Finite input is parsed into a BigDecimal and checked against the float range.
			// Out-of-range values become a parse error naming the type and its bounds.
			BigDecimal newValue = parseNumber(text);
			if (!isWithinFloatBounds(newValue))
				throw new DbDataTypeParseException(NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] { dataTypeName, FLOAT_MIN_STRING,
						FLOAT_MAX_STRING }));

			// Rebuilding from the plain string drops any exponent from the scale: 1E+3 has scale
			// -3, but its plain text 1000 yields a BigDecimal with scale 0.
			String normalizedText = newValue.toPlainString();
			return new BigDecimal(normalizedText);
		}
		catch (ArithmeticException e)
		{
			// Both arithmetic and format failures are logged at debug level and rethrown as
			// DbDataTypeParseException carrying only the original message.
			Logger.getLogger(this.getClass()).debug("Unparseable Number detected", e);
			throw new DbDataTypeParseException(e.getMessage());
		}
		catch (NumberFormatException e)
		{
			Logger.getLogger(this.getClass()).debug("Unparseable Number detected", e);
			throw new DbDataTypeParseException(e.getMessage());
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties)
	{
		// Null gives an empty script fragment. Other values are type-checked and written with
		// their own toString, so a Float NaN is written as NaN.
		if (value == null)
			return "";
		checkType(value);

		return value.toString();
	}

	public String convertValueToPreview(Object row, ConversionProperties properties)
	{
		if(row == null)
			return "";
		
		checkType(row);
		
		// The property is cast to Long, so SCALE must be stored as a Long or be absent.
		Long scale = (Long) properties.getProperty(ConversionProperty.SCALE);
		// With no scale or a zero scale, a finite value is rebuilt from its text so the formatter sees
		// the digits as printed, e.g. a Float 0.1 stays 0.1 instead of its binary expansion.
		if ((scale == null || scale.intValue() == 0) && !isSpecialValue(row))
		{
			BigDecimal tempBigDecimal = new BigDecimal(row.toString());
			return convertorHelper.getFormatter().formatFloatingNumber(tempBigDecimal, false);
		}
		// With a non-zero scale, or for a special value, the original object goes to the formatter
		// unchanged.
		return convertorHelper.getFormatter().formatFloatingNumber(row, false);
	}

	@Override
	public Object convertImportedTextToValue(String text, ConversionProperties properties) throws Exception
	{
		// The parent parses the imported text first. A non-null result is reparsed from its string
		// form into a Float, so a parsed 0.1 becomes the float nearest to 0.1.
		Object o = super.convertImportedTextToValue(text, properties);
		if(o == null)
			return null;
		return Float.valueOf(o.toString());
	}
}
