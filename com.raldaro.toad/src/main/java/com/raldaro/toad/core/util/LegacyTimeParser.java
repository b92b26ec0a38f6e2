package com.raldaro.toad.core.util;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.UiTextToTimestampConvertorException;
import com.raldaro.toad.util.string.Str;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses user entered date and time text.
 */
public class LegacyTimeParser {

  /**
   * Year starting at 2000.
   */
  private static final int YEAR_2000 = 2000;

  /**
   * Year starting at 1900.
   */
  private static final int YEAR_1900 = 1900;

  /**
   * Two digit years below this limit are placed in the 2000s.
   */
  private static final int TWO_NUMBER_YEAR_NOTATION_LIMIT_FOR_2000 = 30;

  /**
   * Two digit years from 30 up to 99 are placed in the 1900s; years of 100 and above are left
   * unchanged.
   */
  private static final int TWO_NUMBER_YEAR_NOTATION_LIMIT_FOR_1900 = 100;

  /**
   * Matches any run of one or more whitespace characters, so the run can be collapsed to a single
   * space before splitting.
   */
  private static final String WHITE_SPACE_NORMALIZE_PATTERN = "\\s\\s*";

  /**
   * Only an all upper case three letter token counts as a zone abbreviation, for example "EST";
   * anything else is treated as an offset.
   */
  private static final String THREE_LETTER_TIMEZONE_PATTERN = "^[A-Z]{3}$";

  private final TimePreferences timePrefs;

  public LegacyTimeParser(TimePreferences prefs) {
    this.timePrefs = prefs;
  }

  /**
   * Parses the string value and converts it to sql <code>Time</code> instance.
   * 
   * @param uiText
   *          string containing time value.
   * @return <code>Time</code> instance.
   * @throws DbDataTypeParseException
   *           thrown if textual representation does not match input text mask.
   */
  public Time parseTime(String uiText) throws DbDataTypeParseException {
    return parseTime(uiText, this.timePrefs.getTimeFormatPattern());
  }

  /**
   * Parses the string value and converts it to sql <code>Time</code> instance.
   * 
   * @param uiText
   *          string containing time value.
   * @param pattern
   *          pattern of the uiText parameter.
   * @return <code>Time</code> instance.
   * @throws DbDataTypeParseException
   *           thrown if textual representation does not match input text mask.
   */
  public Time parseTime(String uiText, String pattern) throws DbDataTypeParseException {
    if (Str.isEmpty(uiText)) {
      return null;
    }

    // A new formatter is built on every call because SimpleDateFormat keeps parse state and must
    // not be shared between threads.
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    // Strict parsing makes out of range fields such as minute 75 fail instead of rolling over into
    // the next hour.
    dateFormat.setLenient(false);

    try {
      Date date = dateFormat.parse(uiText);
      // The date part of the result is whatever the pattern leaves unset, usually the epoch day in
      // the default zone.
      return new Time(date.getTime());
    } catch (ParseException e) {
      // The formatter is passed along so the exception can report the pattern that failed.
      throw new UiTextToTimestampConvertorException(e.getMessage(), dateFormat);
    }
  }

  /**
   * Parses the string value and converts it to sql <code>Timestamp</code> instance. Input pattern is the date/time pattern from the preferences.
   * 
   * @param uiText
   *          string containing time value.
   * @return <code>Timestamp</code> instance.
   * @throws DbDataTypeParseException
   *           thrown if textual representation does not match input text mask.
   */
  public Timestamp parseTimestamp(String uiText) throws DbDataTypeParseException {
    String pattern = this.timePrefs.getDateTimeFormatPattern();
    return parseTimestamp(uiText, pattern);
  }

  /**
   * Parses the string value and converts it to sql <code>Timestamp</code> instance. Input pattern is the date/time pattern with time zone from the
   * preferences.
   * 
   * @param uiText
   *          string containing time value.
   * @return <code>Timestamp</code> instance.
   * @throws DbDataTypeParseException
   *           thrown if textual representation does not match input text mask.
   */
  public Timestamp parseTimestampWithTimeZone(String uiText) throws DbDataTypeParseException {
    String pattern = this.timePrefs.getDateTimeFormatWithTimeZonePattern();
    return parseTimestamp(uiText, pattern);
  }

  /**
   * Parses the string value and converts it to sql <code>Timestamp</code> instance.
   * 
   * @param uiText
   * @param pattern
   *          mask to be applied
   * @return Timestamp instance
   * @throws DbDataTypeParseException
   *           thrown if no timestamp could be recognized.
   */
  public Timestamp parseTimestamp(String uiText, String pattern) throws DbDataTypeParseException {
    if (Str.isEmpty(uiText)) {
      return null;
    }

    // The calendar and formatter both use the default zone, so the year expansion below keeps the
    // parsed wall clock time.
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    dateFormat.setLenient(false);

    try {
      Date date = dateFormat.parse(uiText);
      calendar.setTime(date);
      int year = calendar.get(Calendar.YEAR);

      // The expansion runs after parsing, so a year typed as "25" becomes 2025 and "85" becomes
      // 1985.
      updateYearInCalendar(calendar, year);

      return new Timestamp(calendar.getTimeInMillis());
    } catch (ParseException e) {
      throw new UiTextToTimestampConvertorException(e.getMessage(), dateFormat);
    }
  }

  /**
   * Expands a two digit year in the <code>Calendar</code> instance to a full year.
   * 
   * @param calendar
   *          <code>Calendar</code> instance to be updated.
   * @param year
   *          actual year value.
   */
  private static void updateYearInCalendar(Calendar calendar, int year) {
    // Example: year 7 becomes 2007, year 29 becomes 2029, and year 30 becomes 1930.
    if (year < TWO_NUMBER_YEAR_NOTATION_LIMIT_FOR_2000) {
      calendar.set(Calendar.YEAR, YEAR_2000 + year);
    } else if (year < TWO_NUMBER_YEAR_NOTATION_LIMIT_FOR_1900) {
      calendar.set(Calendar.YEAR, YEAR_1900 + year);
    }
  }

  /**
   * Treats input text as local time pattern + timezone pattern and converts it to a <code>Calendar</code> instance in the parsed time zone.
   * 
   * @param uiText
   * @param pattern
   *          date and time pattern; the time zone suffix pattern is appended to it.
   * @return Calendar instance in the parsed time zone
   * @throws DbDataTypeParseException
   *           thrown if no timestamp could be recognized.
   */
  public Calendar parseTimestampWithTimeZone(String uiText, String pattern) throws DbDataTypeParseException {
    if (Str.isEmpty(uiText)) {
      return null;
    }

    // The zone is read first, from the third space separated token, so the calendar can be created
    // in that zone before parsing.
    final String timeZoneString = getTimezoneFromDateString(uiText, 3);
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneString), Locale.getDefault());

    // The suffix pattern is appended so the formatter accepts the zone token at the end of the
    // text.
    String fixedPattern = pattern + this.timePrefs.getTimeZoneSuffixPattern();

    SimpleDateFormat dateFormat = new SimpleDateFormat(fixedPattern, Locale.getDefault());
    dateFormat.setLenient(false);

    try {
      Date date = dateFormat.parse(uiText);

      // shift the parsed instant by the offset of the parsed time zone
      calendar.setTimeInMillis(date.getTime() - calendar.getTimeZone().getOffset(date.getTime()));
      // The zone is set again after the instant has been adjusted, so field reads such as the year
      // use the parsed zone.
      calendar.setTimeZone(TimeZone.getTimeZone(timeZoneString));

      int year = calendar.get(Calendar.YEAR);

      // The year expansion works on fields in the parsed zone, so a year near midnight on New
      // Year's Eve is judged in that zone.
      updateYearInCalendar(calendar, year);

      return calendar;
    } catch (ParseException e) {
      throw new UiTextToTimestampConvertorException(e.getMessage(), dateFormat);
    }
  }

  /**
   * This works the same way as parseTimestampWithTimeZone, and the same suffix pattern is appended
   * to the time pattern.
   */
  public Calendar parseTimeWithTimezone(String uiText, String pattern) throws DbDataTypeParseException {
    if (Str.isEmpty(uiText)) {
      return null;
    }

    // If the text does not split into exactly three tokens, the default zone of the JVM is used.
    final String timeZoneString = getTimezoneFromDateString(uiText, 3);
    TimeZone timeZone = TimeZone.getTimeZone(timeZoneString);
    Calendar calendar = Calendar.getInstance(timeZone, Locale.getDefault());

    String fixedPattern = pattern + this.timePrefs.getTimeZoneSuffixPattern();

    SimpleDateFormat dateFormat = new SimpleDateFormat(fixedPattern, Locale.getDefault());
    dateFormat.setLenient(false);

    try {
      Date date = dateFormat.parse(uiText);

      // shift the parsed instant by the offset of the parsed time zone
      calendar.setTimeInMillis(date.getTime() - calendar.getTimeZone().getOffset(date.getTime()));
      calendar.setTimeZone(TimeZone.getTimeZone(timeZoneString));

      int year = calendar.get(Calendar.YEAR);

      updateYearInCalendar(calendar, year);

      return calendar;
    } catch (ParseException e) {
      throw new UiTextToTimestampConvertorException(e.getMessage(), dateFormat);
    }
  }

  /**
   * This methods normalizes the string, then 1.replaces whitespaces to single 'space' separator. It then splits the string using the space and finds the timezone
   * value. <br>
   * <br>
   * There are several variations possible from the TZ value:<br>
   * - '+0800'<br>
   * - '+08:00'<br>
   * - '-8:00'<br>
   * - '+8:0'<br>
   * - '+8:30'<br>
   * - 'EST' meaning 'GMT-05:00'<br>
   * <br>
   * 
   * @param string
   *          datestring
   * @param expectedTzIndex
   *          expected number of space separated parts; the TZ value is the last one
   * @return TZ value in the well known ID format (e.g "GMT+08:00"), or the JVM's default TZ value if TZ not found!
   */
  public String getTimezoneFromDateString(String string, int expectedTzIndex) {

    // Leading and trailing blanks are trimmed and inner runs of whitespace are collapsed, so "a  b
    // c" splits into three tokens.
    final String[] data = string.trim().replaceAll(WHITE_SPACE_NORMALIZE_PATTERN, " ").split(" ");

    // A token count other than the expected one means no zone is taken from the text.
    if (data.length != expectedTzIndex) {
      // by default apply default timezone of the system!
      return TimeZone.getDefault().getID();
    } else {
      String tz = data[data.length - 1];

      if (tz.matches(THREE_LETTER_TIMEZONE_PATTERN)) {
        return TimeZone.getTimeZone(tz).getID();
      } else {
        // A bare offset such as "8:30" becomes "GMT+8:30", and "-5:00" becomes "GMT-5:00".
        if (!tz.contains("GMT")) {
          // The length check keeps charAt from failing on an empty token.
          if (tz.length() == 0 || (tz.charAt(0) != '-' && tz.charAt(0) != '+')) {
            // make sure a + notation is prepended
            tz = "+" + tz;
          }

          // prepend GMT
          tz = "GMT" + tz;
        }
        // A single digit minute is padded, so "GMT+8:0" becomes "GMT+8:00".
        if (tz.endsWith(":0")) {
          tz += "0";
        }
        // If TimeZone does not recognise the ID, it falls back to GMT rather than throwing.
        return TimeZone.getTimeZone(tz).getID();
      }
    }
  }

  /**
   * Analyzes uiText to extract Timezone from it and parses uiText against given pattern.
   * 
   * 
   * @param uiText
   * @param pattern
   * @param expectedTzIndex
   *          expected number of space separated parts; the TZ value is the last one
   * @return calendar instance initialized with timezone if found or with default timezone
   * @throws DbDataTypeParseException
   *           thrown if there are issues with parsing
   */
  public Calendar parseCalendar(String uiText, String pattern, int expectedTzIndex) throws DbDataTypeParseException {
    if (Str.isEmpty(uiText)) {
      return null;
    }

    // The expected count is chosen by the caller, so a pattern with a different number of tokens
    // can still provide a zone.
    final String timeZoneString = getTimezoneFromDateString(uiText, expectedTzIndex);
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneString), Locale.getDefault());

    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    dateFormat.setLenient(false);

    try {
      Date date = dateFormat.parse(uiText);
      // The instant is kept unchanged; only the zone used to read the fields comes from the text.
      calendar.setTime(date);

      int year = calendar.get(Calendar.YEAR);

      updateYearInCalendar(calendar, year);

      return calendar;
    } catch (ParseException e) {
      throw new UiTextToTimestampConvertorException(e.getMessage(), dateFormat);
    }
  }

  /**
   * Parses ui text using default date pattern. In case of unparsable date exception is thrown. Uses default time zone to parse date.
   * 
   * @param uiText
   *          text representation of date.
   * @return parsed date.
   * @throws DbDataTypeParseException
   *           thrown in case when uiText could not be parsed using default date pattern.
   */
  public Date parseDate(String uiText) throws DbDataTypeParseException {
    return parseDate(uiText, this.timePrefs.getDateFormatPattern());
  }

  /**
   * Parses ui text using specified date pattern. In case of unparsable date exception is thrown. Uses default time zone to parse date.
   * 
   * @param uiText
   *          text representation of date.
   * @param pattern
   *          date pattern format
   * @return parsed date.
   * @throws DbDataTypeParseException
   *           thrown in case when uiText could not be parsed using given date pattern.
   */
  public Date parseDate(String uiText, String pattern) throws DbDataTypeParseException {
    return parseDate(uiText, pattern, TimeZone.getDefault());
  }

  /**
   * Parses ui text using given date pattern. In case of unparsable date exception is thrown. Uses given time zone to parse date.
   * 
   * @param uiText
   *          text representation of date.
   * @param timeZone
   *          what time zone should be used during parsing.
   * @return parsed date.
   * @throws DbDataTypeParseException
   *           thrown in case when uiText could not be parsed using given date pattern.
   */
  public Date parseDate(String uiText, String pattern, TimeZone timeZone) throws DbDataTypeParseException {
    // Parsing is strict by default; only the four argument overload allows lenient parsing.
    return parseDate(uiText, pattern, timeZone, false);
  }

  /**
   * Parses ui text using given date pattern. In case of unparsable date exception is thrown.
   * 
   * @param uiText
   *          text representation of date.
   * @param timeZone
   *          what time zone should be used during parsing.
   * @return parsed date.
   * @throws DbDataTypeParseException
   *           thrown in case when uiText could not be parsed using given date pattern.
   */
  public Date parseDate(String uiText, String pattern, TimeZone timeZone, boolean lenient) throws DbDataTypeParseException {
    if (Str.isEmpty(uiText)) {
      return null;
    }

    Calendar calendar = Calendar.getInstance(timeZone, Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
    dateFormat.setLenient(lenient);
    // The formatter zone is set so that wall clock fields in the text are read in the given zone,
    // not in the default zone.
    dateFormat.setTimeZone(timeZone);

    try {
      Date date = dateFormat.parse(uiText);

      calendar.setTime(date);

      int year = calendar.get(Calendar.YEAR);

      updateYearInCalendar(calendar, year);

      // A new Date is built from the calendar so that the expanded year is carried into the
      // result.
      return new Date(calendar.getTimeInMillis());
    } catch (ParseException e) {
      throw new UiTextToTimestampConvertorException(e.getMessage(), dateFormat);
    }
  }
}
