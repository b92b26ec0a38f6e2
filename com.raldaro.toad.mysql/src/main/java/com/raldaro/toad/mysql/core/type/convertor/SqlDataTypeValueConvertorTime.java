/*
 * Converts MySQL TIME column values between database text, UI text, script literals and JDBC bind
 * parameters, delegating parsing and formatting to the legacy time parser and formatter held by
 * the injected ConvertorHelper. Runtime values may be java.sql.Time, UnknownValue or a raw String.
 * Text parsing tries the parser's default pattern first and then the fixed "HH:mm:ss" pattern. If
 * both fail, text that the MySqlTimeRangeValidator accepts is kept as a String instead of being
 * rejected, and the UI and script paths later print it verbatim.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.mysql.util.MySqlTimeRangeValidator;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.Time;
import java.util.Optional;

public class SqlDataTypeValueConvertorTime extends DbDataTypeValueConvertor implements
        ISqlDataTypeValueConvertorWithProposal {

    private final ConvertorHelper convertorHelper;

    private static final String PATTERN_TEXT_TO_VALUE = "HH:mm:ss";
    private static final String PATTERN_UI_TEXT = "HH:mm:ss.S";

    public SqlDataTypeValueConvertorTime(ConvertorHelper convertorHelper) {
        this.convertorHelper = convertorHelper;
    }

    @Override
    public void checkType(Object value) {
        // String is admitted next to Time and UnknownValue because convertTextToValue can return
        // raw text for range values. Callers are expected to screen out null first, as the script
        // and UI methods do.
        if (!(value instanceof Time || value instanceof UnknownValue || value instanceof String)) {
            throw new IncorrectDataTypeConvertorException(value, String.format("%s,%s,%s",
                    Time.class.getName(), UnknownValue.class.getName(), String.class.getName()),
                    value.getClass().getName());
        }
    }

    @Override
    public String convertDbTextToUiText(String text) {
    	// Empty input yields an empty string without calling the parser.
    	if(Str.isEmpty(text)){
    		return "";
    	}
        try {
            // Database text is read with the fractional pattern "HH:mm:ss.S" and re-rendered by
            // the formatter. Text that fails this parse is returned unchanged rather than raising,
            // so odd database values still display.
            Time time = convertorHelper.getLegacyTimeParser().parseTime(text, PATTERN_UI_TEXT);
            return convertorHelper.getLecacyTimeFormatter().formatTime(time);
        } catch (DbDataTypeParseException e) {
            return text;
        }
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
    	// Only String values get parsed here. On failure the warning is logged and the string
    	// falls through to the base conversion, so a bad string does not abort the bind.
    	if(value instanceof String){
    		try {
				return convertorHelper.getLegacyTimeParser().parseTime(value.toString());
			} catch (DbDataTypeParseException e) {
				Logger.getLogger(getClass()).warn(e);
			}
    	}
        return super.convertValueToBindParameters(value, properties);
    }

    @Override
    public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
        // This is a three-step fallback: the default pattern, then "HH:mm:ss", then the raw text
        // if the validator accepts it. The result can therefore be a Time or a String.
        try {
            return convertorHelper.getLegacyTimeParser().parseTime(text);
        } catch (DbDataTypeParseException e) {
            try {
                return convertorHelper.getLegacyTimeParser().parseTime(text, PATTERN_TEXT_TO_VALUE);
            } catch (DbDataTypeParseException e2) {
                if (MySqlTimeRangeValidator.getInstance().isTimeRange(text)) {
                    return text;
                }
                // The message carries the first (default-pattern) failure, not the second,
                // followed by the allowed range hint.
                String msg = e.getMessage() + "\nAllowed Time range values: ''-838:59:59'' to ''838:59:59''";
                throw new DbDataTypeParseException(msg);
            }
        }
    }

    @Override
    public String getEditableText(Object value, ConversionProperties properties) {
        // For an UnknownValue whose wrapped value passes the range check, that value becomes the
        // editable text. A null or out-of-range value falls back to the base text. orElse
        // evaluates the base call even when the filter matches.
        if (value instanceof UnknownValue) {
            return Optional.ofNullable(((UnknownValue) value).getValue())
                    .filter(MySqlTimeRangeValidator.getInstance()::isTimeRange)
                    .orElse(super.getEditableText(value, properties));
        }
        return super.getEditableText(value, properties);
    }

    @Override
    public Object convertImportedTextToValue(String text, ConversionProperties properties) throws Exception {
        // Imports parse with the TIME_MASK conversion property when it is present, else with the
        // user's time format preference.
        return convertorHelper.getLegacyTimeParser().parseTime(text,
                properties.getProperty(ConversionProperty.TIME_MASK, convertorHelper.getTimePreferences().getTimeFormatPattern()));
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        // Null gives an empty fragment. Only an UnknownValue wrapping null produces the keyword
        // NULL. Every other value is single-quoted from its toString.
        if (value == null) {
            return "";
        }
        checkType(value);
        if (value instanceof UnknownValue) {
            return ((UnknownValue) value).getValue() == null ? "NULL" : ("'" + value.toString() + "'");
        } else {
            return "'" + value.toString() + "'";
        }
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        // Strings and UnknownValues are shown verbatim. Only a Time goes through the formatter,
        // which is why the cast below cannot meet the other types.
        if ((value instanceof UnknownValue) || (value instanceof String)) {
            return value.toString();
        }
        return convertorHelper.getLecacyTimeFormatter().formatTime((Time) value);
    }

    @Override
    public String[] proposeValues(String wordToComplete, String... params) {
        return convertorHelper.getProposalComputer().getTimeProposals(wordToComplete);
    }
}
