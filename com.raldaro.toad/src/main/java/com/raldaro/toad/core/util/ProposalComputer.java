/*
 * Builds auto-completion proposals for values typed into date, time, timestamp, string, numeric
 * and money fields. For the temporal types, the typed prefix is parsed against ever shorter
 * leading slices of the preferred pattern until one parses. The current moment is then formatted
 * and parsed with that same slice. Fields where the two calendars agree are treated as not typed:
 * completeCalendarInfo fills them from the current time, while resetCalendarInfo sets time fields
 * to zero. The string, numeric and money methods instead filter a given list of column values by
 * prefix, sort them, and put the prefix itself first.
 */
package com.raldaro.toad.core.util;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.util.string.Str;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ProposalComputer {

    private final LegacyTimeFormatter lecacyTimeFormatter;
    private final LegacyTimeParser legacyTimeParser;
    private final TimePreferences timePreferences;
    private final ConvertorHelper convertorHelper;

    /**
     * The legacy formatter and parser are fetched from the helper once, here, so every proposal
     * method works with the instances the helper returned at construction.
     */
    public ProposalComputer(ConvertorHelper convertorHelper, TimePreferences timePreferences) {
        this.convertorHelper = convertorHelper;
        this.lecacyTimeFormatter = convertorHelper.getLecacyTimeFormatter();
        this.legacyTimeParser = convertorHelper.getLegacyTimeParser();
        this.timePreferences = timePreferences;
    }

    /**
     * Returns a copy of cal in which every field that equals the same field of actualCal is
     * replaced by the current value, read from a fresh calendar in cal's zone. actualCal comes
     * from parsing the current time with the same pattern slice, so fields the slice lacks hold
     * the parser's defaults in both calendars and get filled here. A typed field that happens to
     * equal the current value is also replaced, but by that same value. Example: slice "HH",
     * prefix "14", now 09:20, so only the hour differs and the result is today at 14 with the
     * current minute, second and millisecond.
     */
    Calendar completeCalendarInfo(Calendar cal, Calendar actualCal) {
        Calendar newCal = (Calendar) cal.clone();
        // Identity comparison of zone objects: when both calendars share the very same zone
        // instance, the copy is switched to the JVM default zone, while a distinct instance keeps
        // cal's zone.
        if (cal.getTimeZone() == actualCal.getTimeZone()) {
            newCal.setTimeZone(TimeZone.getDefault());
        }
        if (cal.get(Calendar.YEAR) == actualCal.get(Calendar.YEAR)) {
            // if not given, set it to current year value
            newCal.set(Calendar.YEAR, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.YEAR));
        }
        if (cal.get(Calendar.MONTH) == actualCal.get(Calendar.MONTH)) {
            // if not given, set it to current month value
            newCal.set(Calendar.MONTH, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.MONTH));
        }
        if (cal.get(Calendar.DAY_OF_MONTH) == actualCal.get(Calendar.DAY_OF_MONTH)) {
            // if not given, set it to current day of month value
            newCal.set(Calendar.DAY_OF_MONTH, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.DAY_OF_MONTH));
        }
        if (cal.get(Calendar.HOUR_OF_DAY) == actualCal.get(Calendar.HOUR_OF_DAY)) {
            // if not given, set it to current hour of day value
            newCal.set(Calendar.HOUR_OF_DAY, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.HOUR_OF_DAY));
        }
        if (cal.get(Calendar.MINUTE) == actualCal.get(Calendar.MINUTE)) {
            // if not given, set it to current minute value
            newCal.set(Calendar.MINUTE, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.MINUTE));
        }
        if (cal.get(Calendar.SECOND) == actualCal.get(Calendar.SECOND)) {
            // if not given, set it to current second value
            newCal.set(Calendar.SECOND, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.SECOND));
        }
        if ((cal.get(Calendar.MILLISECOND) == actualCal.get(Calendar.MILLISECOND))) {
            // if not given, set it to current millisecond value
            newCal.set(Calendar.MILLISECOND, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.MILLISECOND));
        }
        return newCal;
    }

    /**
     * An empty prefix yields just the current date. Otherwise at most one proposal is returned,
     * and an empty array when no slice of the pattern, down to the empty one, parses the prefix.
     */
    public String[] getDateProposals(String prefix) {
        String pattern = timePreferences.getDateFormatPattern();
        if (Str.isEmpty(prefix)) {
            return new String[]{lecacyTimeFormatter.formatDate(new Date(Calendar.getInstance().getTimeInMillis()))};
        } else {
            List<String> proposals = new ArrayList<String>();
            // Walks the pattern from full length down to zero. A slice that throws on either parse
            // moves on to the next shorter one, and the first slice that succeeds ends the loop
            // through the break below. Example: with pattern "dd.MM.yyyy", if prefix "05.03"
            // parses only with the slice "dd.MM", the year is taken from today.
            for (int i = pattern.length(); i >= 0; i--) {
                try {
                    // chop off the extra pattern
                    Calendar cal = legacyTimeParser.parseCalendar(prefix, pattern.substring(0, i), 3);
                    // The current date is formatted with the formatter's own date format and then
                    // reparsed with the same slice, so its defaults for the missing fields line up
                    // with those of cal.
                    Calendar actualCal = legacyTimeParser.parseCalendar(
                            lecacyTimeFormatter.formatDate(new java.util.Date(Calendar.getInstance().getTimeInMillis())),
                            pattern.substring(0, i), 3);
                    Calendar newCal = completeCalendarInfo(cal, actualCal);
                    proposals.add(0, lecacyTimeFormatter.formatDate(new Date((newCal.getTimeInMillis()))));
                } catch (Exception e) {
                    continue;
                }
                break;
            }
            return proposals.toArray(new String[proposals.size()]);
        }
    }

    /**
     * Uses the preferred time pattern and delegates to the two-argument overload.
     */
    public String[] getTimeProposals(String prefix) {
        String pattern = timePreferences.getTimeFormatPattern();
        return getTimeProposals(prefix, pattern);
    }

    /**
     * Unlike the timestamp variants, the prefix is not first tried against the whole pattern, and
     * both proposals are kept even when they format to the same text. Each success inserts two
     * entries at index 0, so the zeroed variant ends up first and the one filled from the current
     * time second.
     */
    public String[] getTimeProposals(String prefix, String pattern) {
        if (Str.isEmpty(prefix)) {
            return new String[]{lecacyTimeFormatter.formatTime(new Time(Calendar.getInstance().getTimeInMillis()))};
        } else {
            List<String> proposals = new ArrayList<String>();
            for (int i = pattern.length(); i >= 0; i--) {
                try {
                    // chop off the extra pattern
                    Calendar cal = legacyTimeParser.parseCalendar(prefix, pattern.substring(0, i), 3);
                    Calendar actualCal = legacyTimeParser.parseCalendar(
                            lecacyTimeFormatter.formatTime(new Time(Calendar.getInstance().getTimeInMillis())),
                            pattern.substring(0, i), 3);
                    Calendar newCal = completeCalendarInfo(cal, actualCal);
                    proposals.add(0, lecacyTimeFormatter.formatTime(new Time(newCal.getTimeInMillis())));
                    newCal = resetCalendarInfo(cal, actualCal);// time fields not given are zeroed
                    proposals.add(0, lecacyTimeFormatter.formatTime(new Time(newCal.getTimeInMillis())));
                } catch (Exception e) {
                    continue;
                }
                break;
            }
            return proposals.toArray(new String[proposals.size()]);
        }
    }

    public String[] getTimestampProposals(String prefix) {
        String pattern = timePreferences.getDateTimeFormatPattern();
        return getTimestampProposals(prefix, pattern);
    }

    /**
     * A prefix that already parses against the whole pattern is returned unchanged as the sole
     * proposal. Only DbDataTypeParseException starts the slice search; any other exception from
     * that first parse propagates to the caller.
     */
    public String[] getTimestampProposals(String prefix, String pattern) {
        if (Str.isEmpty(prefix)) {
            return new String[]{lecacyTimeFormatter.formatTimestamp(new Timestamp(Calendar.getInstance()
                    .getTimeInMillis()))};
        } else {
            try {
                legacyTimeParser.parseCalendar(prefix, pattern, 3);
                return new String[]{prefix};
            } catch (DbDataTypeParseException e1) {
                List<String> proposals = new ArrayList<String>();
                // Same longest-slice-first search as for dates. Inside it every exception is
                // swallowed, so a prefix that no slice parses gives an empty array.
                for (int i = pattern.length(); i >= 0; i--) {
                    try {
                        // chop off the extra pattern
                        Calendar cal = legacyTimeParser.parseCalendar(prefix, pattern.substring(0, i), 3);
                        Calendar actualCal = legacyTimeParser.parseCalendar(
                                lecacyTimeFormatter.formatTimestamp(new Timestamp(Calendar.getInstance()
                                        .getTimeInMillis())), pattern.substring(0, i), 3);
                        Calendar newCal = completeCalendarInfo(cal, actualCal);
                        proposals.add(0, lecacyTimeFormatter.formatTimestamp(new Timestamp(newCal.getTimeInMillis())));
                        newCal = resetCalendarInfo(cal, actualCal);// time fields not given are zeroed
                        String newVal = lecacyTimeFormatter.formatTimestamp(new Timestamp(newCal.getTimeInMillis()));
                        // When the two variants format to the same text only one is kept.
                        // Otherwise the zeroed one is placed first, ahead of the filled one.
                        if (!proposals.contains(newVal)) {
                            proposals.add(0, newVal);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                return proposals.toArray(new String[proposals.size()]);
            }
        }

    }

    /**
     * Follows the same flow as getTimestampProposals but uses the zone-suffixed pattern. The
     * current moment and each proposal are formatted in an explicit zone.
     */
    public String[] getTimestampWithTimezoneProposals(String prefix) {
        String pattern = timePreferences.getDateTimeFormatWithTimeZonePattern();
        if (Str.isEmpty(prefix)) {
            return new String[]{lecacyTimeFormatter.formatTimestampWithTimeZone(new Timestamp(Calendar.getInstance()
                    .getTimeInMillis()), Calendar.getInstance().getTimeZone())};
        } else {
            try {
                legacyTimeParser.parseCalendar(prefix, pattern, 3);
                return new String[]{prefix};
            } catch (DbDataTypeParseException e1) {
                List<String> proposals = new ArrayList<String>();
                for (int i = pattern.length(); i >= 0; i--) {
                    try {
                        Calendar cal = legacyTimeParser.parseCalendar(prefix, pattern.substring(0, i), 3);
                        // The current time is formatted in the zone held by the parsed prefix
                        // calendar, so actualCal is read on the same local clock as cal before the
                        // field-by-field comparison.
                        String formattedTime = lecacyTimeFormatter.formatTimestampWithTimeZone(new Timestamp(Calendar.getInstance()
                                        .getTimeInMillis()), cal.getTimeZone());
                        Calendar actualCal = legacyTimeParser.parseCalendar(
                                formattedTime, pattern.substring(0, i), 3);
                        Calendar newCal = completeCalendarInfo(cal, actualCal);

                        // Formatted in newCal's zone, which is the JVM default when cal and
                        // actualCal held the identical zone instance, and cal's parsed zone
                        // otherwise.
                        String formattedTimestamp = lecacyTimeFormatter.formatTimestampWithTimeZone(new Timestamp(newCal.getTimeInMillis()), newCal.getTimeZone());
                        proposals.add(0, formattedTimestamp);

                        newCal = resetCalendarInfo(cal, actualCal);// time fields not given are zeroed
                        String newVal = lecacyTimeFormatter.formatTimestampWithTimeZone(new Timestamp(newCal.getTimeInMillis()), newCal.getTimeZone());
                        if (!proposals.contains(newVal)) {
                            proposals.add(0, newVal);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                return proposals.toArray(new String[proposals.size()]);
            }
        }
    }

    public String[] getTimeWithTimeZoneProposals(String prefix) {
        // getTimeZoneSuffixPattern already starts with a space, so this yields the time pattern,
        // two spaces and "z"; for example "HH:mm:ss" becomes "HH:mm:ss  z".
        String pattern = timePreferences.getTimeFormatPattern() + " " +
                timePreferences.getTimeZoneSuffixPattern();
        if (Str.isEmpty(prefix)) {
            return new String[]{lecacyTimeFormatter.formatTimeWithTimeZone(new Time(Calendar.getInstance()
                    .getTimeInMillis()), Calendar.getInstance().getTimeZone())};
        } else {
            // A prefix that fully parses is returned unchanged; only DbDataTypeParseException
            // falls through to the slice search.
            try {
                legacyTimeParser.parseCalendar(prefix, pattern, 3);
                return new String[]{prefix};
            } catch (DbDataTypeParseException e) {
                List<String> proposals = new ArrayList<String>();
                for (int i = pattern.length(); i >= 0; i--) {
                    try {
                        Calendar cal = legacyTimeParser.parseCalendar(prefix, pattern.substring(0, i), 3);
                        Calendar actualCal = legacyTimeParser.parseCalendar(
                                lecacyTimeFormatter.formatTimeWithTimeZone(new Time(Calendar.getInstance()
                                        .getTimeInMillis()), cal.getTimeZone()), pattern.substring(0, i), 3);
                        Calendar newCal = completeCalendarInfo(cal, actualCal);
                        proposals.add(0,
                                lecacyTimeFormatter.formatTimeWithTimeZone(new Time(newCal.getTimeInMillis()), newCal.getTimeZone()));
                        newCal = resetCalendarInfo(cal, actualCal);// time fields not given are zeroed
                        String newVal = lecacyTimeFormatter.formatTimeWithTimeZone(new Time(newCal.getTimeInMillis()), newCal.getTimeZone());
                        if (!proposals.contains(newVal)) {
                            proposals.add(0, newVal);
                        }
                    } catch (Exception e1) {
                        continue;
                    }
                    break;
                }
                return proposals.toArray(new String[proposals.size()]);
            }
        }
    }

    /**
     * Handles the zone, year, month and day exactly as completeCalendarInfo does. Hour, minute,
     * second and millisecond that match actualCal, however, become 0 instead of the current value.
     * Example: slice "HH", prefix "14" gives today at 14:00:00.000, whereas completeCalendarInfo
     * would give 14 with the current minutes and seconds.
     */
    Calendar resetCalendarInfo(Calendar cal, Calendar actualCal) {
        Calendar newCal = (Calendar) cal.clone();
        if (cal.getTimeZone() == actualCal.getTimeZone()) {
            newCal.setTimeZone(TimeZone.getDefault());
        }
        if (cal.get(Calendar.YEAR) == actualCal.get(Calendar.YEAR)) {
            // if not given, set it to current year value
            newCal.set(Calendar.YEAR, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.YEAR));
        }
        if (cal.get(Calendar.MONTH) == actualCal.get(Calendar.MONTH)) {
            // if not given, set it to current month value
            newCal.set(Calendar.MONTH, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.MONTH));
        }
        if (cal.get(Calendar.DAY_OF_MONTH) == actualCal.get(Calendar.DAY_OF_MONTH)) {
            // if not given, set it to current day of month value
            newCal.set(Calendar.DAY_OF_MONTH, GregorianCalendar.getInstance(cal.getTimeZone())
                    .get(Calendar.DAY_OF_MONTH));
        }
        if (cal.get(Calendar.HOUR_OF_DAY) == actualCal.get(Calendar.HOUR_OF_DAY)) {
            // if not given, reset it to zero
            newCal.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (cal.get(Calendar.MINUTE) == actualCal.get(Calendar.MINUTE)) {
            // if not given, reset it to zero
            newCal.set(Calendar.MINUTE, 0);
        }
        if (cal.get(Calendar.SECOND) == actualCal.get(Calendar.SECOND)) {
            // if not given, reset it to zero
            newCal.set(Calendar.SECOND, 0);
        }
        if ((cal.get(Calendar.MILLISECOND) == actualCal.get(Calendar.MILLISECOND))) {
            // if not given, reset it to zero
            newCal.set(Calendar.MILLISECOND, 0);
        }
        return newCal;
    }

    /**
     * Returns auto-completion proposals for generic String data type.
     *
     * @param prefix text typed so far
     * @param values Possible values in the column.
     * @return Proposals for generic String data type.
     */
    public String[] getStringProposals(String prefix, String... values) {

        // Keeps each value that starts with prefix, is not already collected and is not exactly
        // the prefix. An empty prefix matches every value, and a null element throws
        // NullPointerException at startsWith.
        List<String> proposes = new ArrayList<String>();
        for (String val : values) {
            if (val.startsWith(prefix) && !proposes.contains(val) && !val.equals(prefix)) {
                proposes.add(val);
            }
        }
        // Sorting is lexicographic String order, so "10" comes before "9". The prefix is put in
        // front only when at least one value matched; with no match the result is empty rather
        // than holding the prefix alone.
        if (!proposes.isEmpty()) {
            Collections.sort(proposes);
            proposes.add(0, prefix);
        }

        return proposes.toArray(new String[proposes.size()]);
    }

    /**
     * Returns auto-completion proposals for generic numeric data types like int, long, float, etc.
     *
     * @param prefix text typed so far
     * @param values Possible values in the column.
     * @return Proposals for generic numeric data types.
     */
    public String[] getNumericProposals(String prefix, String[] values) {
        List<String> proposes = new ArrayList<String>();
        for (String val : values) {
            // A value matches when either its raw form or its form without grouping separators
            // starts with the prefix, but the stripped form is what gets stored and deduplicated.
            // Example with comma as separator: "1,234" and "1234" with prefix "12" collapse to one
            // entry "1234".
            final String cleanedVal = convertorHelper.removeGroupingSeparators(val);
            if ((val.startsWith(prefix) || cleanedVal.startsWith(prefix))
                    && !proposes.contains(cleanedVal) && !val.equals(prefix) && !cleanedVal.equals(prefix)) {
                proposes.add(convertorHelper.removeGroupingSeparators(val));
            }
        }
        // Uses the same lexicographic sort and prefix-first rule as getStringProposals.
        if (!proposes.isEmpty()) {
            Collections.sort(proposes);
            proposes.add(0, prefix);
        }

        return proposes.toArray(new String[proposes.size()]);
    }

    /**
     * Returns auto-completion proposals for numeric data types like money.
     *
     * @param prefix text typed so far
     * @param values Possible values in the column.
     * @return Proposals for numeric data types like money.
     */
    public String[] getMoneyProposals(String prefix, String[] values) {
        List<String> proposes = new ArrayList<String>();
        for (String val : values) {
            // Matching and the duplicate check use the raw value with its currency symbol; symbol
            // removal and dot cleanup happen only afterwards, on the stored copy.
            if (val.startsWith(prefix) && !proposes.contains(val) && !val.equals(prefix)) {
                val = convertorHelper.removeCurrencySymbol(val);
                //cleanup - e.g. when val is "$0.0.0" remove unneeded dots  
                while (val.matches(".*\\..*\\..*")) { //check for two dots
                    val = val.replaceFirst("\\.", "");
                }
                proposes.add(val);
            }
        }
        if (!proposes.isEmpty()) {
            Collections.sort(proposes);
            proposes.add(0, prefix);
        }

        return proposes.toArray(new String[proposes.size()]);
    }
}
