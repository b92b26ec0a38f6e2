/*
 * Renders binary column values for scripts and display, and marks them as not editable. Values may
 * be a byte array, an ExtendedBlob whose content lives in a file, or a string that is either a 0x
 * hex literal or the word NULL. checkType rejects every other type before conversion. Scripts get
 * a 0x-prefixed hex literal, while display gets a fixed placeholder.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.bind.DatatypeConverter;

public class SqlDataTypeValueConvertorByteArray extends DbDataTypeValueConvertor {

	public SqlDataTypeValueConvertorByteArray() {
		canEditValue = false;
	}

	public void checkType(Object value) {
		// Strings pass only when they start with lower-case "0x" or equal NULL in any case; a null
		// value would fail at getClass, so callers test for null first.
		if (!(value instanceof byte[]) && !(value instanceof ExtendedBlob) && !(value instanceof String && (((String) value).startsWith("0x") || ((String) value).equalsIgnoreCase("NULL")))) {
			String expectedTypes = String.format("%s,%s", "byte[]", ExtendedBlob.class.getName());
			throw new IncorrectDataTypeConvertorException(value, expectedTypes, value.getClass().getName());
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties model) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);

		byte[] byteValue = null;
		if (value instanceof ExtendedBlob) {
			try {
				// The blob's whole file is read into memory; a read failure is logged and rethrown
				// unchecked.
				byteValue = Files.readAllBytes(Paths.get(((ExtendedBlob) value).getFilename()));
			} catch (IOException e) {
				Logger.getLogger(this.getClass()).error(e);
				throw new RuntimeException("Unable to read contents of " + ((ExtendedBlob) value).getFilename());
			}
		} else if (value instanceof String) {
			String strValue = (String) value;
			if ("NULL".equalsIgnoreCase(strValue)) {
				// Unlike a null value, which yields an empty string, the text NULL yields a null
				// script string.
				return null;
			}
			// Strips the 0x prefix; parseHexBinary needs an even count of hex digits, so "0x0a1b"
			// becomes two bytes.
			byteValue = DatatypeConverter.parseHexBinary(strValue.substring(2));
		} else {
			byteValue = (byte[]) value;
		}
		// Spaces from Str.toHex are removed so the literal is one unbroken run of digits after 0x.
		return "0x" + Str.toHex(byteValue).replace(" ", "");
	}

	@Override
	public String getEditableText(Object value, ConversionProperties model) {
		if (value instanceof UnknownValue || value == null) {
			return null;
		}
		// The editable text is the same hex literal a script would use.
		return convertValueToScript(value, model);
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);
		return "{binary}";
	}
}
