/*
 * Converts timestamp-with-time-zone values. It relies on
 * AbstractSqlDataTypeValueConvertorTimestamp for the shared behaviour and supplies the Java and
 * database format patterns that class asks for. Infinity special values stay as text, and other UI
 * text is parsed with its zone, falling back to the first proposal. Bind parameters wrap parsed
 * timestamps in PostgreTimestamp together with this convertor and props, while text that cannot be
 * parsed is bound as the raw String.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.util.ISpecialValuesResolver;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.Timestamp;
import java.util.Calendar;

public class SqlDataTypeValueConvertorTimestampWithTimeZone extends AbstractSqlDataTypeValueConvertorTimestamp {
    public SqlDataTypeValueConvertorTimestampWithTimeZone(ConvertorHelper convertorHelper) {
        super(convertorHelper);
    }

    public String convertDbTextToUiText(String dbText) {
        if (Str.isEmpty(dbText)) {
            return ""; //$NON-NLS-1$
        }
        try {
            // The zoned Calendar is reduced to a Timestamp through its epoch millis before
            // formatting. A parse failure is logged at debug level and the raw text is shown.
            Calendar calendar = convertorHelper.getLegacyTimeParser().parseTimestampWithTimeZone(dbText,
                "yyyy-MM-dd HH:mm:ss.S"); //$NON-NLS-1$
            Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
            return convertorHelper.getLecacyTimeFormatter().formatTimestamp(timestamp);
        } catch (DbDataTypeParseException e) {
            Logger.getLogger(getClass()).debug(e);
            return dbText;
        }
    }

    @Override
    public Object convertTextToValue(String uiText, ConversionProperties props) throws DbDataTypeParseException {
        // Text the infinity resolver recognises is returned as the same String, so this method can
        // return a String instead of a parsed timestamp.
        if(ISpecialValuesResolver.INFINITY_RESOLVER.isSpecialValue(uiText))
        {
        	return uiText;
        }
        try {
            return convertorHelper.getLegacyTimeParser().parseTimestampWithTimeZone(uiText);
        } catch (DbDataTypeParseException e) {
            Logger.getLogger(getClass()).debug(e);
            // No proposals rethrows the original exception. If parsing the first proposal fails,
            // that failure propagates.
            if (proposeValues(uiText).length == 0)
                throw (e);
            else
            {
                // The proposal fallback parses with time zone, like the first attempt.
                return convertorHelper.getLegacyTimeParser().parseTimestampWithTimeZone(proposeValues(uiText)[0]);
            }
        }
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties props) {
        // A String is parsed with its zone and wrapped in PostgreTimestamp. If parsing fails, a
        // warning is logged and the String is bound as is. Non-String values, including null and
        // Timestamps, are returned unchanged.
        if (value instanceof String) {
            try {
                Timestamp timestamp = convertorHelper.getLegacyTimeParser().parseTimestampWithTimeZone(
                    value.toString());
                return new PostgreTimestamp(this, props, timestamp);
            } catch (DbDataTypeParseException e) {
                Logger.getLogger(getClass()).warn(e);
                return value;
            }
        }
        return value;
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties props) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);

        if (value instanceof String) {
            return value.toString();
        }

        // Timestamps use the zone-aware formatter. Strings, including infinity special values, are
        // shown as stored.
        return convertorHelper.getLecacyTimeFormatter().formatTimestampWithTimeZone((Timestamp) value);
    }

    public String[] proposeValues(String uiText, String... uiTextPreviousVersions) {
        return convertorHelper.getProposalComputer().getTimestampWithTimezoneProposals(uiText);
    }

	/**
	 * Pairs field by field with getDbTimestampFormat: MM/dd/yyyy with MM/DD/YYYY, HH with HH24, mm
	 * with MI, ss with SS, SSS with MS, and Z with Z. The era field G appears in both only when
	 * the preference is active.
	 */
	@Override
	protected String getJavaTimestampFormat() {
		String pattern;
		// With the era designator active the pattern carries G, e.g. 01/31/2020 AD 13:05:00.120
		// +0100.
		if (convertorHelper.getTimePreferences().isEraDesignatorActive())
			pattern = "MM/dd/yyyy G HH:mm:ss.SSS Z";
		else
			pattern = "MM/dd/yyyy HH:mm:ss.SSS Z";
        return pattern;
	}

	@Override
	protected String getDbTimestampFormat(String eraDesignator) {
		// The caller's era designator is inserted only when the preference is active, e.g. AD
		// gives MM/DD/YYYY AD fmHH24fm:MI:SS.MS Z. The fm markers switch fill mode on and off
		// around HH24, so hours need no leading zero.
		if (convertorHelper.getTimePreferences().isEraDesignatorActive())
			return (String.format(
					"MM/DD/YYYY %s fmHH24fm:MI:SS.MS Z",
					eraDesignator));
		else
	        return "MM/DD/YYYY fmHH24fm:MI:SS.MS Z";
	}
}
