/*
 * Converts multi-bit BIT column values, held as byte arrays built by BigInteger, to and from text.
 * Input is either a bit-value literal, whose bits are length-checked against PRECISION and read in
 * base 2, or a plain decimal integer. Output goes through ByteArrayToString, as a string for
 * scripts and display and as bits for bind parameters.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.mysql.core.type.Bit;
import com.raldaro.toad.mysql.util.ByteArrayToString;
import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorBitArray extends DbDataTypeValueConvertor {
	@Override
	public Object convertTextToValue(String value, ConversionProperties model) throws DbDataTypeParseException {
		if (Str.isEmpty(value)) {
			return null;
		}
		Bit bit = Bit.getInstance();
		if (bit.isBitValueLiteral(value)) {
			checkLength(value, (Long) model.getProperty(ConversionProperty.PRECISION));
			// toByteArray gives the minimal two's-complement form, so bits 101 become the single
			// byte 5, while bits 11111111 become two bytes, 0 and -1, because a sign byte is
			// added.
			return new BigInteger(bit.getBits(value), 2).toByteArray();
		} else {
			try {
				// Decimal text gets no length check; "255" likewise becomes the two bytes 0 and
				// -1.
				return new BigInteger(value).toByteArray();
			} catch (NumberFormatException e) {
				throw new DbDataTypeParseException("Unparseable Number detected");
			}
		}
	}

	/**
	 * Counts the bits Bit extracts from the literal, so for BIT(3) a literal with four bits fails
	 * and one with three passes.
	 */
	public void checkLength(String value, Long length) throws DbDataTypeParseException {
		Bit bit = Bit.getInstance();
		String bitsString = bit.getBits(value);
		if (bitsString.length() > length) {
			throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1}) length", "BIT", length));
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties model) {
		if (value instanceof byte[]) {
			ByteArrayToString byteArrayToString = new ByteArrayToString((byte[]) value);
			return byteArrayToString.getAsString();
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties model) {
		// Anything other than a byte array, null included, binds as an empty string.
		if (value instanceof byte[]) {
			ByteArrayToString byteArrayToString = new ByteArrayToString((byte[]) value);
			return byteArrayToString.getAsBits();
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		if (value instanceof byte[]) {
			ByteArrayToString byteArrayToString = new ByteArrayToString((byte[]) value);
			return byteArrayToString.getAsString();
		} else if (value instanceof String) {
			return value.toString();
		}
		return ""; //$NON-NLS-1$
	}
}
