package com.raldaro.toad.util;

/**
 * A point in time in milliseconds; its text is the number.
 */
public final class TimeInMillis {

	private final long millis;

	public TimeInMillis(long millis) {
		this.millis = millis;
	}

	@Override
	public String toString() {
		// A plain number, without formatting or grouping: 1500 gives "1500".
		return Long.toString(millis);
	}
}
