/*
 * Converts time values that end in an hour offset, such as 13:05:00+01, and accepts either Time or
 * String. Text already in database form passes through unchanged. Other text that ends in an
 * offset has its time part parsed and rewritten as HH:mm:ss, and the offset is then reattached.
 * Script output and bind parameters both go through convertToDatabaseTime and fall back to the raw
 * text when it throws. UI output converts only the time part of database-form text to the
 * preferred pattern.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.string.Str;

import java.sql.Time;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlDataTypeValueConvertorTimeWithTimeZone extends PgSqlDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal
{
    private static final String DB_TIME_PATTERN = "HH:mm:ss"; //$NON-NLS-1$
    /**
     * Both patterns expose the named groups time and offset. The offset must be exactly a sign and
     * two digits at the end of the input, so text like 13:05:00+05:30 matches neither full pattern
     * and passes through convertToDatabaseTime unchanged.
     */
    private static final String TIME_PATTERN = "(?<time>[0-9]{2}:[0-9]{2}:[0-9]{2}([.][0-9]{1,6})?)"; //$NON-NLS-1$
    private static final String OFFSET_PATTERN = "(?<offset>[+-]{1}[0-9]{2}$)"; //$NON-NLS-1$
    /**
     * Splits any text followed by an offset, e.g. "1:05 PM+01" gives time "1:05 PM" and offset
     * "+01".
     */
    private static final Pattern APP_TIME_PATTERN = Pattern.compile("(?<time>.+)" + OFFSET_PATTERN); //$NON-NLS-1$
    private static final Pattern TIME_WITH_TIME_ZONE_PATTERN = Pattern.compile(TIME_PATTERN + OFFSET_PATTERN);
    private final ConvertorHelper convertorHelper;

    public SqlDataTypeValueConvertorTimeWithTimeZone(ConvertorHelper convertorHelper) {
        this.convertorHelper = convertorHelper;
    }

    @Override
    public void checkType(Object value) {
        // Strings are accepted without looking at their content; any other class throws.
        if (value instanceof Time || value instanceof String) {
            // no nothing
        } else {
            String expectedTypes = String.format("%s,%s", Time.class.getName(), String.class.getName()); //$NON-NLS-1$
            throw new IncorrectDataTypeConvertorException(value, expectedTypes, value.getClass().getName());
        }
    }

    public String convertDbTextToUiText(String dbText) {
        if (Str.isEmpty(dbText)) {
            return ""; //$NON-NLS-1$
        }
        try {
            // The zoned Calendar is reduced to a Time through its epoch millis, so only the
            // instant is kept and the text's offset is not shown separately.
            Calendar calendar = convertorHelper.getLegacyTimeParser().parseTimeWithTimezone(
                dbText,
                SqlDataTypeValueConvertorTimeWithTimeZone.DB_TIME_PATTERN);
            Time time = new Time(calendar.getTimeInMillis());
            return convertorHelper.getLecacyTimeFormatter().formatTime(time);
        } catch (DbDataTypeParseException e) {
            return dbText;
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties props) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        try {
            // Text already in database form passes through unchanged; on a parse failure the raw
            // text is emitted as a quoted literal.
            final String bindValue = convertToDatabaseTime(value.toString());
            // Embedded single quotes are doubled so the result stays a single SQL string literal.
            return String.format("'%s'", bindValue.replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (DbDataTypeParseException e) {
            return String.format("'%s'", value.toString().replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties props) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        // Only database-form text matches. Its time part is converted to the preference pattern
        // and the offset is appended as written. Other text, including a Time's toString, which
        // has no offset, is returned as is.
        final Matcher matcher = TIME_WITH_TIME_ZONE_PATTERN.matcher(value.toString());
        if (matcher.matches()) {
            String time = matcher.group("time"); //$NON-NLS-1$
            String realTime = convertorHelper.getTimeParser()
                    .convertToPreferenceTime(time, DB_TIME_PATTERN);
            return String.format("%s%s", realTime, matcher.group("offset")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return value.toString();
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties props) {
        if (value == null) {
            return null;
        }
        try {
            // The parameter is bound as offset-bearing text and not as a Time. On a parse failure
            // the original text is bound.
            return convertToDatabaseTime(value.toString());
        } catch (DbDataTypeParseException e) {
            return value.toString();
        }
    }

    /**
     * Handles three cases. Database-form text is returned unchanged. Text ending in an offset has
     * the part before the offset parsed and formatted as HH:mm:ss, e.g. a part that parses to
     * 13:05 yields 13:05:00+01, and any fraction is dropped. Anything else is returned unchanged.
     * Only the parse step can throw.
     */
    private String convertToDatabaseTime(String time) throws DbDataTypeParseException {
        if (TIME_WITH_TIME_ZONE_PATTERN.matcher(time).matches())
            return time;
        Matcher matcher = APP_TIME_PATTERN.matcher(time);
        if (matcher.matches()) {
            String realTime = matcher.group("time"); //$NON-NLS-1$
            Time pTime = convertorHelper.getLegacyTimeParser().parseTime(realTime);
            String dbTime = convertorHelper.getLecacyTimeFormatter().formatTime(
                pTime,
                DB_TIME_PATTERN);
            return String.format("%s%s", dbTime, matcher.group("offset")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return time;
    }

    public String[] proposeValues(String uiText, String... uiTextPreviousVersions) {
        // Empty text yields no proposals without calling the proposal computer.
        if (Str.isEmpty(uiText)) {
            return new String[0];
        }
        return convertorHelper.getProposalComputer().getTimeWithTimeZoneProposals(uiText);
    }
}
