/*
 * Subclasses get the Date handlers through getSerializers and getDeserializers, each of which
 * builds and returns a fresh map on every call, so a caller can add its own entries without
 * touching the map another call returned.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the per-system registries: the serializers and deserializers every system's mapper
 * shares (dates as text in DATE_PATTERN).
 */
public abstract class AbstractConvertorRegistry implements IConvertorRegistry {

	/**
	 * The 'T' is a quoted literal, SSS gives milliseconds and Z a numeric zone offset such as
	 * +0100, so the text keeps the instant.
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	public Map<Class<?>, JsonSerializer<?>> getSerializers() {
		Map<Class<?>, JsonSerializer<?>> serializers = new HashMap<Class<?>, JsonSerializer<?>>();
		serializers.put(Date.class, new DateSerializer());
		return serializers;
	}

	public Map<Class<?>, JsonDeserializer<?>> getDeserializers() {
		Map<Class<?>, JsonDeserializer<?>> deserializers = new HashMap<Class<?>, JsonDeserializer<?>>();
		deserializers.put(Date.class, new DateDeserializer());
		return deserializers;
	}

	private static class DateSerializer extends JsonSerializer<Date> {

		@Override
		public void serialize(Date value, JsonGenerator generator, SerializerProvider provider) throws IOException {
			// A new SimpleDateFormat is made on every call because that class is not thread-safe
			// and must not be shared between threads.
			generator.writeString(new SimpleDateFormat(DATE_PATTERN).format(value));
		}
	}
}
