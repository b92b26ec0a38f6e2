/*
 * Parses zoned date-times and offset times with patterns built from the time preferences, and
 * reformats a time string into the preferred time pattern.
 */
package com.raldaro.toad.core.util;

import java.time.LocalTime;
import java.time.OffsetTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;

public class TimeParser {
    private static final String TIMEZONE_OFFSET_PATTERN_SYMBOL = "x";
    private final TimePreferences timePrefs;

    public TimeParser(TimePreferences timePrefs) {
        super();
        this.timePrefs = timePrefs;
    }

    public ZonedDateTime parseDateTime(String uiText) {
        // The text must contain the zone suffix that this pattern ends with; a mismatch throws
        // DateTimeParseException.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(timePrefs.getDateTimeFormatWithTimeZonePattern());
        return ZonedDateTime.parse(uiText, dateTimeFormatter);
    }

    public OffsetTime parseTimeWithZoneOffset(String timeWithTimeZoneOffset) {
        // The offset symbol is appended with no separator, so "HH:mm:ss" becomes "HH:mm:ssx",
        // which reads text like "10:15:30+01".
        String pattern = String.format("%s%s", timePrefs.getTimeFormatPattern(), TIMEZONE_OFFSET_PATTERN_SYMBOL);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
        return OffsetTime.parse(timeWithTimeZoneOffset, formatter);
    }

    public String convertToPreferenceTime(String time, String pattern) {
        DateTimeFormatter formatter = new DateTimeFormatterBuilder()
                .appendPattern(pattern)
                .appendFraction(ChronoField.MICRO_OF_SECOND, 0, 6, true) // optional fraction, up to 6 digits
                .toFormatter();
        LocalTime localTime = LocalTime.parse(time, formatter);

        // Any fraction is dropped unless the preferred time pattern prints one.
        return localTime.format(DateTimeFormatter.ofPattern(timePrefs.getTimeFormatPattern()));
    }
}
