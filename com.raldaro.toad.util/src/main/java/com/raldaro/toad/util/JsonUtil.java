package com.raldaro.toad.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class JsonUtil {

	/**
	 * One shared mapper. Jackson's ObjectMapper is thread-safe for reading once configured, and
	 * this one is never reconfigured.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private JsonUtil() {
	}

	/**
	 * Reads JSON text into the type with Jackson.
	 */
	public static <T> T read(String json, Class<T> type) throws IOException {
		return MAPPER.readValue(json, type);
	}
}
