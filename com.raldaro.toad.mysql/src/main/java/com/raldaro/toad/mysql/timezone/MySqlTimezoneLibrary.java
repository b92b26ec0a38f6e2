package com.raldaro.toad.mysql.timezone;

import java.time.ZoneId;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Time zone ids the driver accepts for its serverTimezone property, sorted by name.
 */
public class MySqlTimezoneLibrary {

	private static final MySqlTimezoneLibrary INSTANCE = new MySqlTimezoneLibrary();

	public static MySqlTimezoneLibrary getInstance() {
		return INSTANCE;
	}

	private MySqlTimezoneLibrary() {
	}

	public Collection<String> getTimezones() {
		// A new TreeSet on each call gives natural string order, and callers may change it without
		// affecting other callers.
		return new TreeSet<>(ZoneId.getAvailableZoneIds());
	}
}
