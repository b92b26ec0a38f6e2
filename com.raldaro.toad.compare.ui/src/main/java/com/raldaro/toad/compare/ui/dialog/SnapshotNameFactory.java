/*
 * Builds a default snapshot name: the container name, an underscore, then the time as
 * year_month_day_hour_minute_second on a 24-hour clock, so the result has no spaces or colons.
 */
package com.raldaro.toad.compare.ui.dialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class SnapshotNameFactory {

	private static final String DATE_PATTERN = "yyyy_MM_dd_HH_mm_ss";

	public static String create(String containerName, Calendar cal) {
		// Either argument being null throws NullPointerException before any formatting.
		Objects.requireNonNull(containerName);
		Objects.requireNonNull(cal);

		// The formatter uses the default time zone and locale, not the Calendar's own time zone,
		// because only cal.getTime() is passed to it.
		DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
		return containerName + "_" + dateFormat.format(cal.getTime());
	}

	private SnapshotNameFactory() {

	}

}
