/*
 * Converts DATE column values between text, java.sql.Date, script literals, bind parameters and
 * display text. It uses the parser, formatter, preferences and proposal computer from the injected
 * ConvertorHelper. The zero date 0000-00-00 cannot be parsed, so it is kept as its raw string when
 * typed and shown unchanged when it arrives as an UnknownValue. checkType admits java.util.Date,
 * UnknownValue and String; strings and unknown values pass through as text rather than being
 * formatted. Parse failures fall back in stages: display conversion returns the input, edit
 * conversion retries as a timestamp, and bind conversion defers to the base convertor.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Date;

public class SqlDataTypeValueConvertorDate extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

    private static final Logger LOGGER = Logger.getLogger(SqlDataTypeValueConvertorDate.class);

    /**
     * The zero date fails date parsing, so it is matched as text.
     */
    private static final String INVALID_DATE = "0000-00-00";
    private final ConvertorHelper convertorHelper;

    public SqlDataTypeValueConvertorDate(ConvertorHelper convertorHelper) {
        this.convertorHelper = convertorHelper;
    }

    public void checkType(Object value) {
        if (!(value instanceof Date) && !(value instanceof UnknownValue) && !(value instanceof String)) {
            String expectedTypes = String.format("%s,%s,%s", Date.class.getName(), UnknownValue.class.getName(),
                    String.class.getName());
            throw new IncorrectDataTypeConvertorException(value, expectedTypes, value.getClass().getName());
        }
    }

    @Override
    public String convertDbTextToUiText(String value) {
        if (Str.isEmpty(value)) {
            return ""; //$NON-NLS-1$
        }
        try {
            // Database text is read with the fixed yyyy-MM-dd pattern and re-rendered in the
            // user's date format; text that does not match is shown as it came.
            Date date = convertorHelper.getLegacyTimeParser().parseDate(value, "yyyy-MM-dd");
            return convertorHelper.getLecacyTimeFormatter().formatDate(date);
        } catch (DbDataTypeParseException e) {
            return value;
        }
    }

    @Override
    public Object convertTextToValue(String value, ConversionProperties model) throws DbDataTypeParseException {
        try {
            // A null result from the parser yields a null value rather than an error.
            Date date = convertorHelper.getLegacyTimeParser().parseDate(value);
            if (date == null) {
                return null;
            }
            return new java.sql.Date(date.getTime());
        } catch (DbDataTypeParseException e) {
            // The zero date is returned as a String, not a date, so later script and display
            // conversions pass it through their String branch.
            if (value.equals(INVALID_DATE)) {
                return value;
            }
            try {
                // The second attempt reads the text as a timestamp, so text carrying a time part
                // after the date can still yield a date.
                Date date = convertorHelper.getLegacyTimeParser().parseTimestamp(value, "yyyy-MM-dd");
                if (date == null) {
                    return null;
                }
                return new java.sql.Date(date.getTime());
            } catch (DbDataTypeParseException parseEx) {
				LOGGER.debug("Cannot parse the timestamp", parseEx);
                // If both attempts fail, the original date-parse error is thrown, and the
                // timestamp error is only logged at debug level.
                throw e;
            }
        }
    }

    @Override
    public Object convertImportedTextToValue(String value, ConversionProperties model) throws Exception {
        // The column's DATE_MASK property, when present, overrides the date pattern from the time
        // preferences; a parse failure propagates to the caller.
        return new java.sql.Date(convertorHelper.getLegacyTimeParser().parseDate(value,
                model.getProperty(ConversionProperty.DATE_MASK, convertorHelper.getTimePreferences()
                        .getDateFormatPattern())).getTime());
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties model) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        if (value instanceof UnknownValue || value instanceof String) {
            return value.toString();
        } else {
            Date dateValue = (Date) value;
            // The date's own toString is wrapped in single quotes to form the script literal.
            return "'" + dateValue.toString() + "'";
        }
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties model) {
        if (value instanceof String) {
            try {
                // Strings are parsed with the default parser; on failure a warning is logged and
                // the string goes to the base convertor unchanged.
                Date date = convertorHelper.getLegacyTimeParser().parseDate(value.toString());
                return new java.sql.Date((date).getTime());
            } catch (DbDataTypeParseException e) {
                Logger.getLogger(this.getClass()).warn(e);
            }
        }
        return super.convertValueToBindParameters(value, model);
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties model) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        if (value instanceof UnknownValue || value instanceof String) {
            return value.toString();
        } else {
            Date dateValue = (Date) value;
            return convertorHelper.getLecacyTimeFormatter().formatDate(dateValue);
        }
    }

    @Override
    public String[] proposeValues(String text, String... context) {
        return convertorHelper.getProposalComputer().getDateProposals(text);
    }

    @Override
    public String getEditableText(Object value, ConversionProperties model) {
        // Only an UnknownValue whose text is exactly 0000-00-00 bypasses the base editable text.
        if (value instanceof UnknownValue && INVALID_DATE.equals(value.toString())) {
            return value.toString();
        } else {
            return super.getEditableText(value, model);
        }
    }
}
