/*
 * Converts PostgreSQL interval values, which may be strings or driver objects whose simple class
 * name is PGInterval. Entered text is kept as text, with empty text becoming null, and is
 * single-quoted for scripts. Display text is assembled field by field through the driver wrapper.
 * Editable text is rewritten from ISO 8601 into the verbose form when the INTERVAL_OUTPUT_STYLE
 * property names ISO 8601. Proposals come from the shared ConvertorHelper's string proposals.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.postgre.core.IntervalOutputStyleProvider;
import com.raldaro.toad.postgre.util.PostgreISO8601DurationFormatter;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.text.ParseException;

public class SqlDataTypeValueConvertorInterval extends PgSqlDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

	private final ConvertorHelper convertorHelper;
	/**
	 * Matched against the value's simple class name only, so a class named PGInterval in any
	 * package passes.
	 */
	private final static String EXPECTED_TYPE = "PGInterval";
	
	public SqlDataTypeValueConvertorInterval(){
		convertorHelper = ConvertorHelper.getInstance();
	}

	@Override
	public void checkType(Object value) {
		if (! (value instanceof String) && ! EXPECTED_TYPE.equals(value.getClass().getSimpleName())){
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE, value.getClass().getName());
		}
	}

	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
		// No parsing or validation happens here; non-empty text is returned as is.
		if (Str.isEmpty(text)) {
            return null;
        }
		return text;
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        // Embedded single quotes are doubled before quoting.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    public String getEditableText(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        String style = (String) properties.getProperty(ConversionProperty.INTERVAL_OUTPUT_STYLE);
        // Built with null only to ask whether the style string names ISO 8601.
        IntervalOutputStyleProvider intervalProvider = new IntervalOutputStyleProvider(null);
        boolean isISO8601 = intervalProvider.isISO_8601IntervalStyle(style);
        if (isISO8601) {
            // We know the iso 8601 formatter can parse ISO 8601 strings - so use it to parse.
            // Then, use another method of that to output the value in verbose format so that
            // it can be parsed by the postgres engine.
            try {
                PostgreISO8601DurationFormatter f = new PostgreISO8601DurationFormatter(value.toString());
                return f.toPostgreVerboseIntervalString();
            }
            catch (ParseException e) {
                // On a parse failure the value falls through to its plain toString below, the same
                // result as for non-ISO styles.
                Logger.getLogger(getClass()).info("Unable to parse value as ISO8601 interval.", e);
            }
        }
        return value.toString();

    }

	@Override
	public String convertValueToUIText(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
		checkType(value);
		if (value instanceof String){
			return value.toString();
		}
		try {
			// Each nonzero field is appended with a leading space and a plural unit, e.g. 1 year,
			// 2 days and 3 hours give " 1 years 2 days 3 hours", and the leading space is stripped
			// at the end.
			String result = "";
			int years = getDriverWrapper(properties)._PGInterval_getYears(value);
			if (0 != years) result += " " + years + " years";
			int months = getDriverWrapper(properties)._PGInterval_getMonths(value);
			if (0 != months) result += " " + months + " months";
			int days = getDriverWrapper(properties)._PGInterval_getDays(value);
			if (0 != days) result += " " + days + " days";
			int hours = getDriverWrapper(properties)._PGInterval_getHours(value);
			if (0 != hours) result += " " + hours + " hours";
			int minutes = getDriverWrapper(properties)._PGInterval_getMinutes(value);
			if (0 != minutes) result += " " + minutes + " minutes";
			double seconds = getDriverWrapper(properties)._PGInterval_getSeconds(value);
			// Seconds are shown when their text is not exactly 0.0, or when no other field was
			// written, so an all-zero interval reads "0.0 seconds" instead of empty text.
			if (! "0.0".equals(String.valueOf(seconds)) || result.trim().isEmpty()){
				result += " " + seconds + " seconds";
			} 
			// remove leading whitespaces
			return result.replaceFirst("^\\s+", "");
		} catch (Exception e){
			// Any failure in the driver calls falls back to the value's toString and is logged
			// only at debug level.
			Logger.getLogger(this.getClass()).debug("Unable to convert value.", e);
			return value.toString();
		}
	}

	public String[] proposeValues(String value, String... additionalValues) {
		return convertorHelper.getProposalComputer().getStringProposals(value, additionalValues);
	}

}
