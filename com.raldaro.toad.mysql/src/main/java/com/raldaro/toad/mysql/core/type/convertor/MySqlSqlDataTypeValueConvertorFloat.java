/*
 * Parses text into a BigDecimal for MySQL FLOAT columns and accepts it only between the inherited
 * FLOAT_MIN and FLOAT_MAX, both ends inclusive. When the UNSIGNED conversion property is true,
 * zero replaces FLOAT_MIN as the lower limit. The message built on failure then shows 0 as the
 * minimum and appends UNSIGNED to the type name.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorFloat;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class MySqlSqlDataTypeValueConvertorFloat 
		extends SqlDataTypeValueConvertorFloat {

	public MySqlSqlDataTypeValueConvertorFloat(String dataTypeName, ConvertorHelper convertorHelper) {
		super(dataTypeName, convertorHelper);
	}

	@Override
	public Object convertTextToValue(String sourceText, ConversionProperties context) throws DbDataTypeParseException {
		if (Str.isEmpty(sourceText)) {
			return null;
		}
		try 
		{
			final BigDecimal parseNumber = parseNumber(sourceText);

			// Without the property, the column is treated as signed.
			final Boolean isUnsigned = context.getProperty(ConversionProperty.UNSIGNED,
					Boolean.FALSE);
			if (!isWithinFloatBounds(parseNumber, isUnsigned)) {
				throw new DbDataTypeParseException(getOutOfBoundsMessage(isUnsigned));
			} else {
				return new BigDecimal(parseNumber.toPlainString());
			}

		} catch (ArithmeticException | NumberFormatException e) {
			throw new DbDataTypeParseException(e.getMessage());
		}
	}

	private String getOutOfBoundsMessage(Boolean unsigned) {
		String minBound = FLOAT_MIN_STRING;
		String dataTypeName = this.dataTypeName;
		if (unsigned) {
			minBound = "0";
			dataTypeName = dataTypeName + " UNSIGNED";
		}
		return NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] { dataTypeName, minBound,
				FLOAT_MAX_STRING });
	}

	/**
	 * With unsigned true, -0.5 compares below the zero limit and the method returns false; 0
	 * itself passes because both comparisons are inclusive.
	 */
	protected boolean isWithinFloatBounds(BigDecimal newValue, Boolean unsigned) {
		BigDecimal minValue = FLOAT_MIN;
		if (unsigned) {
			minValue = BigDecimal.valueOf(0L);
		}
		if ((newValue.compareTo(FLOAT_MAX) <= 0) && (newValue.compareTo(minValue) >= 0)) {
			return true;
		}
		return false;
	}
}
