/*
 * Formats Date, java.sql Time and Timestamp and Calendar values with SimpleDateFormat, reading
 * patterns from the shared TimePreferences on each call so preference changes apply at once. Each
 * method builds its own SimpleDateFormat, so no formatter state is shared between calls.
 * Zone-aware variants format the main part in the JVM default zone and append a space and a suffix
 * formatted in the given zone.
 */
package com.raldaro.toad.core.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LegacyTimeFormatter {
    private final TimePreferences timePrefs;

    public LegacyTimeFormatter(TimePreferences prefs) {
        this.timePrefs = prefs;
    }

    public String formatDate(Date date) {
        return formatDate(date, this.timePrefs.getDateFormatPattern());
    }

    public String formatDate(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public String formatDateTime(Date date) {
        return formatDateTime(date, this.timePrefs.getDateTimeFormatPattern());
    }

    public String formatDateTime(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(date);
    }

    public String formatTime(Time time) {
        String pattern = this.timePrefs.getTimeFormatPattern();
        return this.formatTime(time, pattern);
    }

    public String formatTime(Time time, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(time);
    }

    /**
     * Uses one combined date-time-with-zone pattern in the default zone, unlike the overload
     * taking a TimeZone, which appends a separate suffix.
     */
    public String formatTimestampWithTimeZone(Timestamp timestamp) {
        String pattern = this.timePrefs.getDateTimeFormatWithTimeZonePattern();
        return this.formatTimestamp(timestamp, pattern);
    }

    public String formatTimestamp(Timestamp timestamp) {
        String pattern = this.timePrefs.getDateTimeFormatPattern();
        return this.formatTimestamp(timestamp, pattern);
    }

    public String formatTimestamp(Timestamp timestamp, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(timestamp);
    }

    public String formatTimestampWithTimeZone(Timestamp timestamp, TimeZone timeZone) {
        String pattern = this.timePrefs.getDateTimeFormatPattern();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // Locale.US keeps zone names in the suffix independent of the default locale.
        SimpleDateFormat zoneFormat = new SimpleDateFormat(timePrefs.getTimeZoneSuffixPattern(), Locale.US);
        zoneFormat.setTimeZone(timeZone);
        return dateFormat.format(timestamp) + " " + zoneFormat.format(timestamp);
    }

    public String formatCalendarWithTimezone(Calendar calendar, TimeZone timeZone) {
        String pattern = this.timePrefs.getDateTimeFormatPattern();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        SimpleDateFormat zoneFormat = new SimpleDateFormat(timePrefs.getTimeZoneSuffixPattern(), Locale.US);
        zoneFormat.setTimeZone(timeZone);
        // Only the calendar's instant is used; its own time zone does not affect the date part.
        Date date = new java.sql.Date(calendar.getTimeInMillis());
        return dateFormat.format(date) + " " + zoneFormat.format(date);
    }

    /**
     * Converts to a Date, so the calendar's own zone is not used and the preferred date-time
     * pattern applies in the default zone.
     */
    public String formatCalendar(Calendar calendar) {
        Date date = new Date(calendar.getTimeInMillis());
        return this.formatDateTime(date);
    }

    public String formatTimeWithTimeZone(Time time, TimeZone timeZone) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(this.timePrefs.getTimeFormatPattern());
        SimpleDateFormat zoneFormat = new SimpleDateFormat(this.timePrefs.getTimeZoneSuffixPattern(), Locale.US);
        zoneFormat.setTimeZone(timeZone);
        return timeFormat.format(time) + " " + zoneFormat.format(time);
    }

    public String formatYear(Date date) {
        // Passes length 4 to the preference lookup for the year pattern.
        return formatYear(date, "yyyy".length());
    }

    public String formatYear(Date date, int length) {
        String pattern = this.timePrefs.getYearPattern(length);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(date);
    }
}
