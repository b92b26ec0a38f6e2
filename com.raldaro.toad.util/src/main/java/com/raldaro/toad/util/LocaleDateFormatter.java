package com.raldaro.toad.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats dates in the style of the default locale; null gives the empty string.
 */
public final class LocaleDateFormatter implements IDateFormatter {

	private static final LocaleDateFormatter INSTANCE = new LocaleDateFormatter();

	private LocaleDateFormatter() {
	}

	public static LocaleDateFormatter getInstance() {
		return INSTANCE;
	}

	public String formatDate(Date date) {
		// A new DateFormat is made on every call, so the current default locale applies, and no
		// instance, which would not be thread-safe, is shared.
		return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	@Override
	public String formatDateTime(Date date) {
		return date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
	}
}
