/*
 * Converts MySQL TIMESTAMP values between database text, UI text, SQL script literals and bind
 * parameters, taking ConvertorHelper from its singleton rather than a constructor. Text parsing
 * tries the legacy parser's default pattern, then "yyyy-MM-dd HH:mm:ss". Unlike the TIME
 * convertor, there is no raw-text fallback, so text neither pattern accepts raises. Runtime values
 * may be Timestamp, UnknownValue or String.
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

import java.sql.Timestamp;

public class SqlDataTypeValueConvertorTimestamp extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal{

	private static final Logger LOGGER = Logger.getLogger(SqlDataTypeValueConvertorTimestamp.class);
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private final ConvertorHelper convertorHelper = ConvertorHelper.getInstance();
	
	@Override
	public void checkType(Object value) {
		// Null fails every instanceof test, so the script and UI methods check for null before
		// calling this.
		if (!(value instanceof Timestamp || value instanceof UnknownValue || value instanceof String)) throw new IncorrectDataTypeConvertorException(value, String.format("%s,%s", Timestamp.class.getName(), UnknownValue.class.getName()), value.getClass().getName());
	}

	@Override
	public String convertDbTextToUiText(String dbText) {
		if (Str.isEmpty(dbText)) {
			return "";
		}
		try {
			// Database text is read with the fixed pattern and re-rendered by the formatter. On a
			// parse failure the original text is shown.
			Timestamp timestamp = convertorHelper.getLegacyTimeParser().parseTimestamp(dbText, PATTERN);
			return convertorHelper.getLecacyTimeFormatter().formatTimestamp(timestamp);
		} catch (DbDataTypeParseException e) {
			return dbText;
		}
	}

	@Override
	public Object convertTextToValue(String _aTextValue, ConversionProperties properties) throws DbDataTypeParseException {
		try {
			// If both patterns fail, the second error is only logged at debug level and the first
			// is rethrown. The caller therefore sees the default-pattern message.
			return convertorHelper.getLegacyTimeParser().parseTimestamp(_aTextValue);
		} catch (DbDataTypeParseException e) {
			try {
				return convertorHelper.getLegacyTimeParser().parseTimestamp(_aTextValue, PATTERN);
			} catch (DbDataTypeParseException dbDataTypeParseException) {
				LOGGER.debug("Cannot parse the timestamp", dbDataTypeParseException);
				throw e;
			}
		}
	}

	@Override
	public Object convertImportedTextToValue(String _aTextValue, ConversionProperties properties) throws Exception {
		// The import pattern joins DATE_MASK and TIME_MASK, each falling back to the user's
		// preferences, with a space. trim removes that space when one part is empty: "yyyy-MM-dd"
		// + " " + "" becomes "yyyy-MM-dd".
		return convertorHelper.getLegacyTimeParser().parseTimestamp(_aTextValue, (properties.getProperty(ConversionProperty.DATE_MASK, convertorHelper.getTimePreferences().getDateFormatPattern()) + " " + properties.getProperty(ConversionProperty.TIME_MASK, convertorHelper.getTimePreferences().getTimeFormatPattern())).trim());
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		// Null yields an empty fragment.
		if (value == null) return "";
		checkType(value);
		// Only an UnknownValue wrapping null produces the keyword NULL. Every other value is
		// single-quoted from its toString.
		if (value instanceof UnknownValue) {
			return ((UnknownValue) value).getValue() == null ? "NULL" : ("'" + value.toString() + "'"); // Returns NULL or the quoted value of the UnknownValue
		} else {
			return "'" + value.toString() + "'";
		}
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties properties) {
		if (value == null) return "";
		checkType(value);
		// Strings and UnknownValues are printed as they are. Only a Timestamp reaches the
		// formatter.
		if ((value instanceof UnknownValue) || (value instanceof String)) return value.toString();
		return convertorHelper.getLecacyTimeFormatter().formatTimestamp((Timestamp) value);
	}

	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
		// A String is parsed with the default pattern only, not the fixed one. On failure a
		// warning is logged and the base conversion receives the original string.
		if(value instanceof String){
			try {
				return convertorHelper.getLegacyTimeParser().parseTimestamp(value.toString());
			} catch (DbDataTypeParseException e) {
				Logger.getLogger(getClass()).warn(e);
			}
		}
		return super.convertValueToBindParameters(value, properties);
	}

	@Override
	public String[] proposeValues(String wordToComplete, String... params) {
		// Proposals come from the shared proposal computer's timestamp list.
		return convertorHelper.getProposalComputer().getTimestampProposals(wordToComplete);
	}

}
