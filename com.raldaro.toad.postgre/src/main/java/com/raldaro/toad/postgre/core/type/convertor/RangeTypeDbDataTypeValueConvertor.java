package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

/**
 * Convertor of the range types: values are read as the driver's PGobject (or text) and shown and
 * scripted by their text form; edited text is bound as it is, since the type's bind variable
 * replacement casts it on the server (e.g. ?::INT4RANGE).
 */
public class RangeTypeDbDataTypeValueConvertor extends SqlDataTypeValueConvertorPGobject {

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) {
		// Nothing is parsed here, so a malformed range is reported by the server when the cast
		// runs, not while editing.
		return text;
	}
}
