/*
 * Keeps a message and named parameters in insertion order and formats them only when turned into
 * text.
 */
package com.raldaro.toad.util.logging;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * A log message with named parameters: "Text [name=value, ...]".
 */
public class LoggerMessage {

	private final String message;
	private final Map<String, Object> parameters = new LinkedHashMap<>();

	public LoggerMessage(String message) {
		this.message = message;
	}

	public LoggerMessage addParameter(String name, Object value) {
		// A repeated name replaces the value but keeps the position it was first added at.
		parameters.put(name, value);
		return this;
	}

	@Override
	public String toString() {
		if (parameters.isEmpty()) {
			return message;
		}
		// E.g. "Saved" with id=3 and name=x gives "Saved [id=3, name=x]"; a null value prints as
		// null.
		StringJoiner joiner = new StringJoiner(", ", message + " [", "]");
		parameters.forEach((name, value) -> joiner.add(name + "=" + value));
		return joiner.toString();
	}
}
