package com.raldaro.toad.util;

/**
 * A database value that could not be read as its column type, kept as the text the driver gave
 * for it (for example a zero date). Without text it stands for an unknown value.
 */
public class UnknownValue {

	/**
	 * The shared instance with no text, shown as "{unknown}". There is no equals override, so
	 * values compare by identity.
	 */
	private static final UnknownValue INSTANCE = new UnknownValue(null);

	private final String value;

	public UnknownValue(String value) {
		this.value = value;
	}

	public static UnknownValue getInstance() {
		return INSTANCE;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value == null ? "{unknown}" : value;
	}
}
