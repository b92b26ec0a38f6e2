package com.raldaro.toad.mysql.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks TIME text against the range MySQL accepts, '-838:59:59' to '838:59:59', which exceeds
 * the hours of a day, e.g. "100:20:30" or "-12:00:00.5".
 */
public class MySqlTimeRangeValidator {

	private static final MySqlTimeRangeValidator INSTANCE = new MySqlTimeRangeValidator();
	/**
	 * Hours take up to three digits, so "999:00:00" matches here and is refused by the hour check.
	 * Minutes and seconds run 00 to 59.
	 */
	private static final Pattern TIME = Pattern.compile("-?(\\d{1,3}):([0-5]\\d):([0-5]\\d)(\\.(\\d{1,6}))?");
	private static final int MAX_HOURS = 838;

	public static MySqlTimeRangeValidator getInstance() {
		return INSTANCE;
	}

	private MySqlTimeRangeValidator() {
	}

	public boolean isTimeRange(String text) {
		Matcher matcher = text == null ? null : TIME.matcher(text.trim());
		if (matcher == null || !matcher.matches()) {
			return false;
		}
		int hours = Integer.parseInt(matcher.group(1));
		if (hours != MAX_HOURS) {
			// Below 838 every minute, second and fraction fits; above it nothing does, e.g.
			// 839:00:00.
			return hours < MAX_HOURS;
		}
		// At 838 hours a fraction above zero is out of range only past 838:59:59.
		boolean atLimit = "59".equals(matcher.group(2)) && "59".equals(matcher.group(3));
		// E.g. 838:59:59.000000 and 838:59:58.9 pass, while 838:59:59.1 fails.
		return !atLimit || matcher.group(5) == null || Integer.parseInt(matcher.group(5)) == 0;
	}
}
