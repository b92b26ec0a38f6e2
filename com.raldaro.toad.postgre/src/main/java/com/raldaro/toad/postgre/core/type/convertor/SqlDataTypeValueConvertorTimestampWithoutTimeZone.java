/*
 * Converts timestamp values without a zone through AbstractSqlDataTypeValueConvertorTimestamp and
 * supplies its Java and database format patterns. Infinity special values stay as text. Other UI
 * text is parsed, with the first proposal as a fallback, and every failure is reported as a
 * DbDataTypeParseException wrapping the first error. Bind parameters wrap parsed timestamps in
 * PostgreTimestamp, while text that cannot be parsed is bound as the raw String.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.util.ISpecialValuesResolver;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.sql.Timestamp;

public class SqlDataTypeValueConvertorTimestampWithoutTimeZone extends AbstractSqlDataTypeValueConvertorTimestamp {

    public SqlDataTypeValueConvertorTimestampWithoutTimeZone(ConvertorHelper convertorHelper) {
        super(convertorHelper);
    }

    public String convertDbTextToUiText(String dbText) {
        if (Str.isEmpty(dbText)) {
            return ""; //$NON-NLS-1$
        }
        try {
            // Database text such as 2020-01-31 13:05:00.5 is parsed with yyyy-MM-dd HH:mm:ss.S. A
            // failure returns the text unchanged and, unlike the zoned variant, logs nothing.
            final Timestamp timestamp = convertorHelper.getLegacyTimeParser().parseTimestamp(
                dbText,
                "yyyy-MM-dd HH:mm:ss.S"); //$NON-NLS-1$
            return convertorHelper.getLecacyTimeFormatter().formatTimestamp(timestamp);
        } catch (DbDataTypeParseException e) {
            return dbText;
        }
    }

    @Override
    public Object convertTextToValue(String uiText, ConversionProperties props) throws DbDataTypeParseException {
        if(ISpecialValuesResolver.INFINITY_RESOLVER.isSpecialValue(uiText))
        {
        	return uiText;
        }
        try {
        	return convertorHelper.getLegacyTimeParser().parseTimestamp(uiText);
		} catch (Exception e) {
			// Any exception from the first parse, checked or unchecked, is wrapped. With no
			// proposals the wrapped first failure is thrown.
			if (proposeValues(uiText).length == 0)
				throw new DbDataTypeParseException(e);
			try {
				return convertorHelper.getLegacyTimeParser().parseTimestamp(proposeValues(uiText)[0]);
			} catch (DbDataTypeParseException ex) {
				// The thrown exception wraps the original failure rather than the proposal's, so
				// it refers to the text that was actually entered.
				throw new DbDataTypeParseException(e);
			}
		}
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties props) {
        // A String that parses is bound as a PostgreTimestamp. If it fails, a warning is logged
        // and the String is returned as is. Non-String values, including null, pass through
        // unchanged.
        if (value instanceof String) {
            try {
                return new PostgreTimestamp(this, props, convertorHelper.getLegacyTimeParser()
                        .parseTimestamp(value.toString()));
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

        // Strings, including infinity special values, are shown as stored. Timestamps are
        // formatted without a zone.
        return convertorHelper.getLecacyTimeFormatter().formatTimestamp((Timestamp) value);
    }

    public String[] proposeValues(String uiText, String... uiTextPreviousVersions) {
        return convertorHelper.getProposalComputer().getTimestampProposals(uiText);
    }

	/**
	 * Pairs field by field with getDbTimestampFormat: MM/dd/yyyy with MM/DD/YYYY, HH with HH24, mm
	 * with MI, ss with SS, SSS with MS. The era field appears in both only when the preference is
	 * active.
	 */
	@Override
	protected String getJavaTimestampFormat() {
		String pattern;
		// With the era designator active the pattern carries G, e.g. 01/31/2020 AD 13:05:00.120.
		if (convertorHelper.getTimePreferences().isEraDesignatorActive())
			pattern = "MM/dd/yyyy G HH:mm:ss.SSS";
		else
			pattern = "MM/dd/yyyy HH:mm:ss.SSS";
        return pattern;
	}

	@Override
	protected String getDbTimestampFormat(String eraDesignator) {
		// The caller's era designator is inserted only when the preference is active, e.g. AD
		// gives MM/DD/YYYY AD fmHH24fm:MI:SS.MS.
		if (convertorHelper.getTimePreferences().isEraDesignatorActive())
			return (String.format(
					"MM/DD/YYYY %s fmHH24fm:MI:SS.MS",
					eraDesignator));
		else
	        return "MM/DD/YYYY fmHH24fm:MI:SS.MS";
	}

}
