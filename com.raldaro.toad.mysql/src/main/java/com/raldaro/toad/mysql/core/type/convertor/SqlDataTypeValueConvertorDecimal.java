/*
 * Adds MySQL handling to the shared BigDecimal convertor. Display can use scientific notation,
 * driven by the preferences. Negative values are rejected for UNSIGNED columns before the
 * inherited precision and scale check runs.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBigDecimal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.prefs.IEdgePreferences;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorDecimal extends SqlDataTypeValueConvertorBigDecimal {

	private final IEdgePreferences preferences;

	public SqlDataTypeValueConvertorDecimal(String dataTypeName, IEdgePreferences preferences, ConvertorHelper convertorHelper) {
		super(dataTypeName, convertorHelper);
		this.preferences = preferences;
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		// Strings, not yet numbers, are shown as typed; BigDecimal values use scientific notation
		// only when the preference is on, and otherwise the inherited formatting.
		if (value instanceof String) {
			return value.toString();
		} else if (value instanceof BigDecimal) {
			BigDecimal bigDecimal = (BigDecimal) value;
			if (preferences.isUseScientificNotation()) {
				return getConvertorHelper().getFormatter().formatNumberToScientificFormat(bigDecimal);
			}
		}
		return super.convertValueToUIText(value, model);
	}

	@Override
	protected void checkPrecisionAndScale(BigDecimal bigValue, ConversionProperties model) throws DbDataTypeParseException {
		// UNSIGNED defaults to false when absent. compareTo ignores scale, so -0.00 counts as zero
		// and passes, while -0.01 for DECIMAL(5,2) UNSIGNED fails with a message naming precision
		// 5 and scale 2.
		if ((boolean) model.getProperty(ConversionProperty.UNSIGNED, false) && bigValue.compareTo(BigDecimal.valueOf(0L)) < 0) {
			Long precision = (Long) model.getProperty(ConversionProperty.PRECISION);
			Long scale = (Long) model.getProperty(ConversionProperty.SCALE);
			throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1},{2}) UNSIGNED range", new Object[] { dataTypeName, precision, scale }));
		}
		super.checkPrecisionAndScale(bigValue, model);
	}
}
