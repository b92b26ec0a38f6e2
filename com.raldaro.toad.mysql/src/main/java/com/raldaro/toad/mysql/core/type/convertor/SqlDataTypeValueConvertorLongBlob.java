/*
 * Extends the binary convertor so that a LONGBLOB value may also be plain text. Strings are
 * accepted by checkType, quoted through the TEXT_HELPER from the conversion properties for
 * scripts, and shown as they are. Byte arrays returned by a function in STRING_BLOB_FUNCTIONS are
 * decoded with the database charset for display instead of showing the binary placeholder.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SqlDataTypeValueConvertorLongBlob extends SqlDataTypeValueConvertorByteArray {

	/**
	 * Function names are compared in upper case, so json_unquote also matches.
	 */
	private static final Set<String> STRING_BLOB_FUNCTIONS = Stream.of(
		    "JSON_UNQUOTE").collect(Collectors.toSet());;
	
    public SqlDataTypeValueConvertorLongBlob() {
    	/* text and blob data can't be edited */
		canEditValue = false;
	}

	@Override
	public void checkType(Object value) {
		if (value instanceof String) {
			return;
		}
		super.checkType(value);
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties model) {
		if (value instanceof String) {
			// The model must carry a TEXT_HELPER for string values; even text like 0x1F is quoted
			// as a literal rather than emitted as hex.
			ITextHelper helper = (ITextHelper) model.getProperty(ConversionProperty.TEXT_HELPER);
			return helper.makeQuotedLiteral(value.toString());
		}
		return super.convertValueToScript(value, model);
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		String functionName = (String) model.getProperty(ConversionProperty.FUNCTION_NAME);
        if (isStringBlobFunction(functionName) && value instanceof byte[]) {
            // DB_CHARSET must be present in the model whenever this branch applies.
            return new String((byte[]) value, (Charset) model.getProperty(ConversionProperty.DB_CHARSET));
        }
		if (value instanceof String) {
			return value.toString();
		}
		return super.convertValueToUIText(value, model);
	}
	
	private boolean isStringBlobFunction(String functionName) {
        return functionName != null ? STRING_BLOB_FUNCTIONS.contains(functionName.toUpperCase()) : false;
    }
}
