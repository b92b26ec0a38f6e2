/*
 * Parses user text into a BigDecimal for MySQL DOUBLE columns and rejects numbers outside the
 * inherited DOUBLE_MIN and DOUBLE_MAX range. The UNSIGNED conversion property raises the lower
 * limit to zero. The same flag picks the lower bound and type label shown in the out-of-range
 * message.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorDouble;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class MySqlSqlDataTypeValueConvertorDouble 
		extends SqlDataTypeValueConvertorDouble {

	public MySqlSqlDataTypeValueConvertorDouble(String dataTypeName, ConvertorHelper convertorHelper) {
		super(dataTypeName, convertorHelper);
	}

	@Override
	public Object convertTextToValue(String sourceText, ConversionProperties context) throws DbDataTypeParseException {
		// When Str.isEmpty reports the text empty, null is returned before any parsing or property
		// lookup.
		if (Str.isEmpty(sourceText)) {
			return null;
		}
		try 
		{
			final BigDecimal parseNumber = parseNumber(sourceText);

			final Boolean isUnsigned = context.getProperty(ConversionProperty.UNSIGNED,
					Boolean.FALSE);
			// A DbDataTypeParseException thrown here is not caught below, because the catch only
			// wraps the ArithmeticException and NumberFormatException raised by parsing.
			if (!isWithinDoubleBounds(parseNumber, isUnsigned)) {
				throw new DbDataTypeParseException(getOutOfBoundsMessage(isUnsigned));
			} else {
				// Rebuilding from the plain string drops any exponent form: a BigDecimal of 1E+3
				// becomes 1000 with scale 0, while 1.50 keeps its scale of 2.
				return new BigDecimal(parseNumber.toPlainString());
			}

		} catch (ArithmeticException | NumberFormatException e) {
			throw new DbDataTypeParseException(e.getMessage());
		}
	}

	private String getOutOfBoundsMessage(Boolean unsigned) {
		String minBound = DOUBLE_MIN_STRING;
		String dataTypeName = this.dataTypeName;
		if (unsigned) {
			minBound = "0";
			dataTypeName = dataTypeName + " UNSIGNED";
		}
		return NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] { dataTypeName, minBound,
				DOUBLE_MAX_STRING });
	}

	protected boolean isWithinDoubleBounds(BigDecimal newValue, Boolean unsigned) {
		BigDecimal minValue = DOUBLE_MIN;
		if (unsigned) {
			minValue = BigDecimal.valueOf(0L);
		}
		if ((newValue.compareTo(DOUBLE_MAX) <= 0) && (newValue.compareTo(minValue) >= 0)) {
			return true;
		}
		return false;
	}
}
