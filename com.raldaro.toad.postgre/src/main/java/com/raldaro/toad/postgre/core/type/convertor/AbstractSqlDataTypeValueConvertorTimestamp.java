/*
 * Base convertor for timestamp values that accepts java.sql.Timestamp objects or strings. Imported
 * text is parsed with date and time masks taken from the conversion properties or, when those are
 * absent, from the current time preferences. Script output writes strings as quoted literals and
 * timestamps as a TO_TIMESTAMP call. Subclasses supply a Java pattern used to print the value and
 * a database pattern used to read it back, so the two must describe the same layout.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.TimeFormatter;
import com.raldaro.toad.core.util.TimePreferences;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.postgre.util.ISpecialValuesResolver;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public abstract class AbstractSqlDataTypeValueConvertorTimestamp
        extends PgSqlDataTypeValueConvertor
        implements ISqlDataTypeValueConvertorWithProposal {

    public AbstractSqlDataTypeValueConvertorTimestamp(ConvertorHelper convertorHelper) {
        this.convertorHelper = convertorHelper;
    }

    @Override
    public void checkType(Object object) {
        // Only Timestamp and String are accepted. Anything else raises
        // IncorrectDataTypeConvertorException naming both accepted classes and the actual class.
        if (!(object instanceof Timestamp)
                && !(object instanceof String)) {

            throw new IncorrectDataTypeConvertorException(object,
                    String.format("%s,%s", Timestamp.class.getName(), String.class.getName()), object.getClass()
                            .getName());
        }
    }

    @Override
    public Object convertImportedTextToValue(String value, ConversionProperties customProperties) throws Exception {
        // Special values recognized by the infinity resolver skip mask parsing and are returned as
        // the raw string.
        if (ISpecialValuesResolver.INFINITY_RESOLVER.isSpecialValue(value)) {
            return value;
        }
        TimePreferences currentTimePreferences = convertorHelper.getTimePreferences();
        String dateMask = customProperties.getProperty(ConversionProperty.DATE_MASK,
                currentTimePreferences.getDateFormatPattern());
        String timeMask = customProperties.getProperty(ConversionProperty.TIME_MASK,
                currentTimePreferences.getTimeFormatPattern());
        // The combined mask is the date mask, a space, then the time mask, trimmed. For example,
        // dd.MM.yyyy and HH:mm:ss give "dd.MM.yyyy HH:mm:ss". An empty time mask leaves just the
        // date mask.
        String formattedValue = new StringBuilder(String.valueOf(dateMask)).append(" ").append(timeMask).toString().trim();
        return convertorHelper.getLegacyTimeParser().parseTimestamp(value, formattedValue);
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties customProperties) {
        // Null produces empty script text.
        if (value == null) {
            return "";
        }
        checkType(value);
        if (value instanceof String) {
            // String values, such as special values kept during import, are wrapped in single
            // quotes as they stand.
            return String.format("'%s'", value);
        }
        TimeFormatter timeFormatter = convertorHelper.getTimeFormatter();

        String timestampPattern = getJavaTimestampFormat();

        // A new SimpleDateFormat is made on each call because that class keeps mutable state.
        SimpleDateFormat simpleFormatter = new SimpleDateFormat(timestampPattern);
        String result = simpleFormatter.format((Timestamp) value);
        // The era is read from the formatter's calendar after formatting, so it belongs to the
        // value just printed. It is passed on so the subclass can build the matching database
        // pattern.
        String era = timeFormatter.getEraString(simpleFormatter.getCalendar());
        return String.format("TO_TIMESTAMP('%s', '%s')", result, getDbTimestampFormat(era));
    }

    /**
     * Returns the database-side pattern for TO_TIMESTAMP, given the era string of the value being
     * written.
     */
    protected abstract String getDbTimestampFormat(String era);

    /**
     * Returns the Java pattern used to print the Timestamp. It must match getDbTimestampFormat.
     */
    protected abstract String getJavaTimestampFormat();

    /**
     * Supplies time preferences, the legacy parser and the time formatter used above.
     */
    protected final ConvertorHelper convertorHelper;
}
