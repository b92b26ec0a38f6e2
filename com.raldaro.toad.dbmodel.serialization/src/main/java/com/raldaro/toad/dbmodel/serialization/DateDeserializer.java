/*
 * Jackson deserializer that turns a JSON text value into a Date with
 * AbstractConvertorRegistry.DATE_PATTERN, returning null when Str.isEmpty reports the text empty.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateDeserializer extends JsonDeserializer<Date> {
	
	@Override
	public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		// A new formatter on each call, since SimpleDateFormat keeps mutable parse state and must
		// not be shared between threads.
		SimpleDateFormat formater = new SimpleDateFormat(AbstractConvertorRegistry.DATE_PATTERN);
		String text = parser.getText();
		if (Str.isEmpty(text)) {
			return null;
		}
		try {
			return formater.parse(text);
		} catch (ParseException pe) {
			// Parse failures come out as IOException, the checked type deserialize is declared to
			// throw.
			throw new IOException(pe);
		}
	}

}
