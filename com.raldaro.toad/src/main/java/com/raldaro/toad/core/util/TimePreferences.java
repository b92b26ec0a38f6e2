/*
 * Reads the date and time patterns from the preference store and derives combined date-time,
 * zone-suffixed and year patterns from them.
 */
package com.raldaro.toad.core.util;

import com.raldaro.toad.prefs.IEdgePreferences;

public class TimePreferences {
    private static final int TWO_DIGIT_YEAR_LENGTH = 2;
    final IEdgePreferences prefs;
    static final String YEAR_PATTERN = "yyyy";
    static final String YEAR_SHORT_PATTERN = "yy";
    static final String TIMESTAMP_TIME_WITH_ZONE_SUFFIX = " z";

    TimePreferences(IEdgePreferences prefs) {
        this.prefs = prefs;
    }

    public String getDateFormatPattern() {
        return prefs.getDateFormatPattern();
    }

    public String getTimeFormatPattern() {
        return prefs.getTimeFormatPattern();
    }

    public String getTimeZoneSuffixPattern() {
        return TIMESTAMP_TIME_WITH_ZONE_SUFFIX;
    }

    public String getDateTimeFormatPattern() {
        // Joins date and time with one space, for example "dd.MM.yyyy HH:mm:ss".
        return String.format("%s %s", getDateFormatPattern(), getTimeFormatPattern());
    }

    public String getDateTimeFormatWithTimeZonePattern() {
        // The suffix " z" brings its own leading space, giving for example "dd.MM.yyyy HH:mm:ss
        // z".
        return String.format("%s %s%s", getDateFormatPattern(), getTimeFormatPattern(), getTimeZoneSuffixPattern());
    }

    public boolean isAmPmMarkerActive() {
        // A plain substring test, so an 'a' anywhere in the pattern, including inside quoted
        // literal text, counts as the AM/PM marker.
        return getTimeFormatPattern().contains("a");
    }

    public boolean isEraDesignatorActive() {
        return getDateFormatPattern().contains("G");
    }

    public String getYearPattern(int length) {
        // Only a length of exactly 2 yields "yy"; every other length, 0 and 4 included, yields
        // "yyyy".
        if (length == TWO_DIGIT_YEAR_LENGTH)
            return YEAR_SHORT_PATTERN;
        else
            return YEAR_PATTERN;
    }
}
