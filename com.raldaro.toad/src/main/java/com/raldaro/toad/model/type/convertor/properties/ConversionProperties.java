/*
 * Holds conversion settings in two enum-keyed maps: fixed values, and producers that are called
 * anew on each read. Only code in this package can add entries; any caller can read them with a
 * cast of its choosing and an optional default.
 */
package com.raldaro.toad.model.type.convertor.properties;

import java.util.EnumMap;
import java.util.Map;

import org.glassfish.jersey.internal.util.Producer;

public class ConversionProperties {

	private final Map<ConversionProperty, Object> properties = new EnumMap<>(ConversionProperty.class);
	private final Map<DynamicConversionProperty, Producer<? extends Object>> dynamicProperties =
			new EnumMap<>(DynamicConversionProperty.class);

	ConversionProperties addProperty(ConversionProperty type, Object value){
		properties.put(type, value);
		return this;
	}

	<T> ConversionProperties addProperty(DynamicConversionProperty type, Producer<T> value){
		dynamicProperties.put(type, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(ConversionProperty key) {
		// The cast is unchecked, so a wrong target type fails at the caller's assignment, not
		// here.
		return (T) properties.getOrDefault(key, null);
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(DynamicConversionProperty key) {
		Producer<? extends Object> dynProperty = dynamicProperties.get(key);
		if (dynProperty != null) {
			// The producer runs on every read, so the value can differ between calls.
			return (T)dynProperty.call();
		}
		return null;

	}



	public <T> T getProperty(ConversionProperty key, T defaultValue){
		T value = getProperty(key);
		// A stored null and an absent key both yield the default.
		return value == null ? defaultValue : value;
	}

	public <T> T getProperty(DynamicConversionProperty key, T defaultValue){
		T value = getProperty(key);
		return value == null ? defaultValue : value;
	}
}
