package com.raldaro.toad.util;

/**
 * Stands for a database NULL where a value must be shown.
 */
public final class NullValue {

	/**
	 * There is a single instance, so callers can test for it with ==.
	 */
	private static final NullValue INSTANCE = new NullValue();

	private NullValue() {
	}

	public static NullValue getInstance() {
		return INSTANCE;
	}

	@Override
	public String toString() {
		return "{null}";
	}
}
