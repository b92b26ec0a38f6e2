/*
 * Behaves like the parent binary convertor except that strings are accepted. They are quoted as
 * literals through the model's TEXT_HELPER in scripts and displayed verbatim, while byte arrays
 * and blobs keep the hex literal and the binary placeholder.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;

public class SqlDataTypeValueConvertorMediumBlob extends SqlDataTypeValueConvertorByteArray {

	public SqlDataTypeValueConvertorMediumBlob() {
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
		// A string such as 0x1F is quoted text here, not hex, so the parent's hex-string path is
		// never reached.
		if (value instanceof String) {
			ITextHelper helper = (ITextHelper) model.getProperty(ConversionProperty.TEXT_HELPER);
			return helper.makeQuotedLiteral(value.toString());
		}
		return super.convertValueToScript(value, model);
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties model) {
		if (value instanceof String) {
			return value.toString();
		}
		return super.convertValueToUIText(value, model);
	}
}
