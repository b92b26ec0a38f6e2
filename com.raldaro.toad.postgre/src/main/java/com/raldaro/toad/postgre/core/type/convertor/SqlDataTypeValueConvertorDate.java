/*
 * Converts PostgreSQL date values between Date objects, display text, bind parameters and SQL
 * script literals, and accepts plain strings alongside dates throughout. All parsing, formatting,
 * preferences and proposals come from the ConvertorHelper passed to the constructor. When typed
 * text fails to parse, the first date proposal from the helper is parsed instead. Infinity special
 * values pass through as text. Script output builds a TO_DATE call whose Java mask and database
 * mask are picked from the same era-designator preference, so the two agree.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.TimeFormatter;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.postgre.util.ISpecialValuesResolver;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SqlDataTypeValueConvertorDate extends PgSqlDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

	/**
	 * Supplied through the constructor and used by every conversion here for parsers, formatters,
	 * time preferences and proposals.
	 */
	private final ConvertorHelper convertorHelper;

	public SqlDataTypeValueConvertorDate(ConvertorHelper convertorHelper){
		this.convertorHelper = convertorHelper;
	}
	
	@Override
	public void checkType(Object value) {
		// Any Date, including java.sql.Date, passes, and so does any String, because special
		// values are carried as text. Callers in this class check for null first, since a null
		// value would reach value.getClass() when the message is built.
		if (! (value instanceof java.util.Date) && ! (value instanceof String)) {
			throw new IncorrectDataTypeConvertorException(value, String.format("%s,%s", Date.class.getName(), String.class.getName()), value.getClass().getName());
		}
	}

	public String convertDbTextToUiText(String dbText) {
        // Empty input yields empty text without a parse attempt.
        if (Str.isEmpty(dbText)) {
            return "";
        }
        try {
            // The database text is read with a fixed mask that has a time part and fractional
            // seconds, then shown with the legacy UI formatter. Text that does not fit the mask is
            // returned unchanged by the catch below.
            java.sql.Date date = new java.sql.Date(convertorHelper.getLegacyTimeParser().parseDate(dbText, "yyyy-MM-dd HH:mm:ss.S").getTime());
            return convertorHelper.getLecacyTimeFormatter().formatDate(date);
        }
        catch (DbDataTypeParseException e) {
            return dbText;
        }
    }
	
	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
		// Strings are parsed with the parser's default pattern and bound as java.sql.Date. If
		// parsing fails, a warning is logged and the raw value falls through to the superclass, so
		// a bind value is still returned.
		if (value instanceof String){
			try {
				java.util.Date date = convertorHelper.getLegacyTimeParser().parseDate(value.toString());
				return new java.sql.Date(date.getTime());
			} catch (DbDataTypeParseException e) {
				Logger.getLogger(this.getClass()).warn(e);
			}
		}
		return super.convertValueToBindParameters(value, properties);
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
		// Infinity special values are returned as text and never parsed.
		if (ISpecialValuesResolver.INFINITY_RESOLVER.isSpecialValue(text)) return text;
		try{
		    return new java.sql.Date(convertorHelper.getLegacyTimeParser().parseDate(text).getTime());
		}
		catch (Exception e) {
		    // On any failure the helper's date proposals for the text are consulted. With no
		    // proposals the original exception is rethrown. Otherwise only the first proposal is
		    // parsed, and a failure there propagates to the caller.
		    String[] proposedText = proposeValues(text, new String[0]);
		    if (proposedText.length == 0) {
		        throw e;
		    }
			return new java.sql.Date(convertorHelper.getLegacyTimeParser().parseDate(proposedText[0]).getTime());
		}
	}

	public Object convertImportedTextToValue(String text, ConversionProperties properties) throws Exception {
		if (ISpecialValuesResolver.INFINITY_RESOLVER.isSpecialValue(text))
			return text;
		// The import mask comes from the DATE_MASK property, falling back to the date pattern in
		// the time preferences. No proposals are tried, so a mismatch throws.
		String format = properties.getProperty(ConversionProperty.DATE_MASK, 
								convertorHelper.getTimePreferences().getDateFormatPattern() );
		java.util.Date utilDate = convertorHelper.getLegacyTimeParser().parseDate(text, format);
		return new java.sql.Date(utilDate.getTime());
	}
	
    @Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);

        if (value instanceof String) {
            // Strings become a single-quoted literal with embedded quotes doubled, e.g. a'b gives
            // 'a''b'.
            return String.format("'%s'", value.toString().replace("'", "''"));
        }
        else {
            final TimeFormatter timeFormatter = convertorHelper.getTimeFormatter();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getJavaDateFormat());
            String date = simpleDateFormat.format((java.sql.Date)value);
            // SimpleDateFormat.format sets its calendar to the formatted value, so the era read
            // here belongs to that value. It is then appended to the database mask.
            String era = timeFormatter.getEraString(simpleDateFormat.getCalendar());

            return String.format("TO_DATE('%s', '%s')", date, getDbTimestampFormat(era));
        }
    }

    /**
     * Must stay in step with getDbTimestampFormat: both test isEraDesignatorActive, so the Java G
     * suffix and the era text in the database mask appear together or not at all.
     */
    private String getJavaDateFormat() {
        final String javaFormat;
        if (convertorHelper.getTimePreferences().isEraDesignatorActive()) {
            javaFormat = "MM/dd/yyyy G";
        }
        else {
            javaFormat = "MM/dd/yyyy";
        }
        return javaFormat;
    }

    private String getDbTimestampFormat(String era) {
        final String dbFormat;
        if (convertorHelper.getTimePreferences().isEraDesignatorActive()) {
            dbFormat = "MM/DD/YYYY " + era;
        }
        else {
            dbFormat = "MM/DD/YYYY";
        }
        return dbFormat;
    }

	@Override
	public String convertValueToUIText(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
		checkType(value);
		if (value instanceof String) {
			return value.toString();
		} else {
			return convertorHelper.getLecacyTimeFormatter().formatDate((Date)value);
		}
	}

	/**
	 * additionalValues is ignored; proposals depend only on the typed value.
	 */
	public String[] proposeValues(String value, String... additionalValues) {
		return convertorHelper.getProposalComputer().getDateProposals(value);
	}

}
