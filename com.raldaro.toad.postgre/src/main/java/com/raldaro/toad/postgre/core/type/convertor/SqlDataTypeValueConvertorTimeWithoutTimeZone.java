/*
 * Converts time values without a zone and accepts java.sql.Time or String. UI text is parsed into
 * a Time by the helper's legacy parser, with the first proposal as a fallback. Scripts render a
 * TO_TIMESTAMP(...)::time expression at millisecond precision. Bind parameters turn Strings into
 * Time when they parse. Imported text is parsed with a TIME_MASK taken from props, or with the
 * preferred time pattern when props has none.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.Time;
import java.text.SimpleDateFormat;

public class SqlDataTypeValueConvertorTimeWithoutTimeZone extends PgSqlDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal  {
    private final ConvertorHelper convertorHelper;

    public SqlDataTypeValueConvertorTimeWithoutTimeZone(ConvertorHelper convertorHelper) {
        this.convertorHelper = convertorHelper;
    }

    @Override
    public void checkType(Object value) {
        if (value instanceof Time || value instanceof String) {
            // no nothing
        } else {
            String expectedTypes = String.format("%s,%s", Time.class.getName(), String.class.getName()); //$NON-NLS-1$
            throw new IncorrectDataTypeConvertorException(
                    value,
                    expectedTypes,
                    value.getClass().getName());
        }
    }

    public String convertDbTextToUiText(String dbText) {
        if (Str.isEmpty(dbText)) {
            return ""; //$NON-NLS-1$
        }
        try {
            // Database text has a fractional part, hence HH:mm:ss.S. Unparsable text is returned
            // unchanged.
            final Time time = convertorHelper.getLegacyTimeParser().parseTime(
                dbText,
                "HH:mm:ss.S"); //$NON-NLS-1$
            return convertorHelper.getLecacyTimeFormatter().formatTime(time);
        } catch (DbDataTypeParseException e) {
            return dbText;
        }
    }

    @Override
    public Object convertTextToValue(String uiText, ConversionProperties props) throws DbDataTypeParseException {
        try {
            // Any exception from the first parse triggers the fallback. With no proposals the
            // original exception is rethrown; otherwise the first proposal is parsed, and a
            // failure there propagates.
            return convertorHelper.getLegacyTimeParser().parseTime(uiText);
        } catch (Exception e) {
                if (proposeValues(uiText).length == 0)
                    throw (e);
                else {
                    return convertorHelper.getLegacyTimeParser().parseTime(proposeValues(uiText)[0]);
                }
        }
    }
    
    public Object convertImportedTextToValue(String value, ConversionProperties props) throws Exception 
    {
    	// A TIME_MASK property in props takes precedence, and the user's preferred time format
    	// pattern is only the default.
    	return convertorHelper.getLegacyTimeParser().parseTime(value,
    			props.getProperty(ConversionProperty.TIME_MASK, convertorHelper.getTimePreferences().getTimeFormatPattern()));    		
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties props) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        // A String value is parsed into a Time before formatting.
        Object time = value;
        // A String that cannot be parsed becomes an IllegalArgumentException wrapping the parse
        // error, so the caller receives an unchecked exception.
        if (value instanceof String) {
            try {
                time = convertTextToValue(value.toString(), props);
            } catch (DbDataTypeParseException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // A new SimpleDateFormat is created on each call because that class is not thread-safe. It
        // formats in the JVM default time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "HH:mm:ss.SSS"); //$NON-NLS-1$
        // Builds a TO_TIMESTAMP call cast to time, e.g. TO_TIMESTAMP('13:05:00.120',
        // 'fmHH24fm:MI:SS.MS')::time.
        return new StringBuilder("TO_TIMESTAMP('") //$NON-NLS-1$
                .append(timeFormat.format((Time) time))
                .append("', 'fmHH24fm:MI:SS.MS')::time").toString(); //$NON-NLS-1$
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties props) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        
        // Strings are shown exactly as stored, without parsing or reformatting.
        if (value instanceof String)
        {
        	return value.toString();
        }

        return convertorHelper.getLecacyTimeFormatter().formatTime((Time) value);
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties props) {
        // A String that parses is bound as a Time. If it fails, a warning is logged and the String
        // goes to the superclass binding unchanged. Non-String values, including null, go straight
        // to the superclass.
        if (value instanceof String) {
            try {
                return convertTextToValue(value.toString(), props);
            } catch (DbDataTypeParseException e) {
                Logger.getLogger(getClass()).warn(e);
            }
        }
        return super.convertValueToBindParameters(value, props);
    }

	public String[] proposeValues(String uiText,
			String... uiTextPreviousVersions) {
		// Uses the helper's time proposals without a mask, unlike the reltime convertor, which
		// passes HH:mm:ss.
		return convertorHelper.getProposalComputer().getTimeProposals(uiText);
	}
    
}
