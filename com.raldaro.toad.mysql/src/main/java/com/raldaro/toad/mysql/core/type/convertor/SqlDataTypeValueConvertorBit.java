/*
 * Converts values of a MySQL BIT column between edit text, script text, bind parameters and
 * display text. Each method picks one of two delegates held in fields. Columns whose PRECISION
 * exceeds 1 go to the bit-array convertor, and single-bit columns holding Boolean values go to the
 * boolean convertor. A single-bit column accepts a one-bit literal recognised by Bit, or anything
 * the boolean convertor parses, and yields Boolean.TRUE or Boolean.FALSE.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBoolean;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.mysql.core.type.Bit;
import com.raldaro.toad.util.string.Str;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorBit extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {
	private final SqlDataTypeValueConvertorBitArray bitArrayConvertor = new SqlDataTypeValueConvertorBitArray();
	private final SqlDataTypeValueConvertorBoolean booleanConvertor = new SqlDataTypeValueConvertorBoolean();

	/**
	 * A missing PRECISION counts as 1, so a column with no precision is single-bit; BIT(8) gives 8
	 * and is an array, BIT(1) is not.
	 */
	private boolean isArray(ConversionProperties model) {
		long precision = (long) model.getProperty(ConversionProperty.PRECISION, 1L);
		if (precision > 1L) {
			return true;
		}
		return false;
	}

	@Override
	public Object convertTextToValue(String value, ConversionProperties model) throws DbDataTypeParseException {
		if (Str.isEmpty(value)) {
			return null;
		}
		if (isArray(model)) {
			return bitArrayConvertor.convertTextToValue(value, model);
		} else {
			Bit bit = Bit.getInstance();
			if (bit.isBitValueLiteral(value)) {
				String bitsString = bit.getBits(value);
				// Exactly one bit is required; a literal holding two bits, or none, is rejected as
				// not fitting BIT(1).
				if (bitsString.length() == 1) {
					return "1".equals(bitsString) ? Boolean.TRUE : Boolean.FALSE;
				} else {
					throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1}) length", "BIT", 1));
				}
			} else {
				return booleanConvertor.convertTextToValue(value, model);
			}
		}
	}

	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties model) {
		// Precision is not consulted here: any non-Boolean value, null included, goes to the
		// bit-array convertor.
		if (value instanceof Boolean) {
			return booleanConvertor.convertValueToBindParameters(value, model);
		} else {
			return bitArrayConvertor.convertValueToBindParameters(value, model);
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties model) {
		if (isArray(model)) {
			return bitArrayConvertor.convertValueToScript(value, model);
		}

		// Reached only for single-bit columns; a non-Boolean value there, such as a byte array,
		// still renders through the bit-array convertor.
		if (value instanceof Boolean) {
			return booleanConvertor.convertValueToScript(value, model);
		} else {
			return bitArrayConvertor.convertValueToScript(value, model);
		}
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		if (isArray(model)) {
			return bitArrayConvertor.convertValueToUIText(value, model);
		}
		if (value instanceof Boolean) {
			return booleanConvertor.convertValueToUIText(value, model);
		} else {
			return bitArrayConvertor.convertValueToUIText(value, model);
		}
	}

	@Override
	public String[] proposeValues(String text, String... context) {
		// Only a first context entry of "true" or "false", in any case, gets boolean proposals;
		// anything else, or no context, gives an empty array.
		if (context.length != 0) {
			String type = context[0];
			if (isBooleanExpression(type)) {
				return booleanConvertor.proposeValues(text, context);
			}
		}
		return new String[0];
	}

	private boolean isBooleanExpression(String type) {
		if (type.equalsIgnoreCase(Boolean.TRUE.toString()) || type.equalsIgnoreCase(Boolean.FALSE.toString())) {
			return true;
		}
		return false;
	}
}
