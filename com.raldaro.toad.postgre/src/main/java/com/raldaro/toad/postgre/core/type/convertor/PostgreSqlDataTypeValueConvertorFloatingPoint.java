/*
 * Shared display logic for PostgreSQL floating-point convertors. UI text and editable text first
 * run the same guard: null gives empty text, wrong types are rejected through the overridable
 * checkType, and special values are shown as their own string. Otherwise the row goes to the
 * formatter with a scale. That scale comes from the SCALE property when it is set and non-zero,
 * and otherwise from the digits of the value's own text.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorNumeric;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;

import java.math.BigDecimal;

public class PostgreSqlDataTypeValueConvertorFloatingPoint extends SqlDataTypeValueConvertorNumeric
{
	public PostgreSqlDataTypeValueConvertorFloatingPoint(String dataType, ConvertorHelper convertorHelper)
	{
		super(dataType, convertorHelper);
	}

	public String getEditableText(Object row, ConversionProperties properties)
	{
		String marginConditionEditableText = checkMarginalConditions(row);
		if (marginConditionEditableText != null)
			return marginConditionEditableText;
		int writeScale = getScale(row, properties);
		return getConvertorHelper().getFormatter().formatEditableFloatingNumber(row, writeScale);
	}

	@Override
	public String convertValueToUIText(Object row, ConversionProperties properties)
	{
		String marginConditionEditableText = checkMarginalConditions(row);
		if (marginConditionEditableText != null)
			return marginConditionEditableText;

		int writeScale = getScale(row, properties);

		return getConvertorHelper().getFormatter().formatFloatingNumber(row, writeScale);
	}

	
	/**
	 * Returns final text for the cases that need no formatting, or null to tell the caller to go
	 * on formatting.
	 */
	private String checkMarginalConditions(Object row)
	{
		if (row == null)
			return "";
		checkType(row);
		if (isSpecialValue(row))
			return row.toString();
		return null;
	}

	private int getScale(Object row, ConversionProperties properties)
	{
		Number bestScale = (Number) (properties.getProperty(ConversionProperty.SCALE));
		// Example: with no scale property, a row of 12.345 gives new BigDecimal("12.345").scale()
		// of 3. A Float printed as 1.0E10 gives scale -9, because BigDecimal keeps the exponent.
		return bestScale == null || bestScale.intValue() == 0 ? new BigDecimal(row.toString()).scale() : bestScale.intValue();
	}

	/**
	 * Package-private so the float subclass can reuse it in its preview. The test reads the row's
	 * toString, so the row must be non-null.
	 */
	boolean isSpecialValue(Object row)
	{
		FloatingPointSpecialValue floatingPointSpecialValue = new FloatingPointSpecialValue(row.toString());
		return floatingPointSpecialValue.isSpecial();
	}
}
