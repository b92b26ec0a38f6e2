/*
 * Converts MySQL YEAR values between text, MySqlYear objects, Date, Integer and Long inputs, bind
 * parameters and script literals. Parsed text becomes a MySqlYear after a bounds check that allows
 * 1901–2155 and the two-digit range 0–99. Binding reduces a Date, Integer, Long or MySqlYear to an
 * int year. When either side is a MySqlYear, comparisons use editable text rather than object
 * equality. Proposals complete partial digit strings into 19xx and 20xx candidates.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.mysql.util.MySqlYear;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.string.Str;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorYear extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {
	private static final int YEAR_MAX = 2155, YEAR_MIN = 1901;
	
	private final ConvertorHelper convertorHelper;
	
	public SqlDataTypeValueConvertorYear(ConvertorHelper convertorHelper) {
		this.convertorHelper = convertorHelper;
	}
	
	@Override
	public void checkType(Object value) {
		// An UnknownValue passes without further checks. Any other value must be a MySqlYear, a
		// Date (subclasses included), an Integer or a Long.
		if (value instanceof UnknownValue) return;
		if (!(value instanceof MySqlYear || value instanceof Date || value instanceof Integer || value instanceof Long)) throw new IncorrectDataTypeConvertorException(value, String.format("%s,%s,%s,%s",
				MySqlYear.class.getName(), Date.class.getName(), Long.class.getName(), Integer.class.getName()), value.getClass().getName());
	}

	@Override
	public boolean compare(Object value1, Object value2, ConversionProperties properties) {
		// If either side is a MySqlYear, the two editable texts are compared. Otherwise the base
		// comparison decides.
		if ((value1 instanceof MySqlYear) || (value2 instanceof MySqlYear)) return getEditableText(value1, properties).equals(getEditableText(value2, properties));
		return super.compare(value1, value2, properties);
	}
	
	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
		if (value == null) return null;
		// A Date is reduced to its calendar year in the JVM's default time zone.
		if (value instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) value);
			return calendar.get(Calendar.YEAR);
		}
		if (value instanceof Integer) return value;
		// A Long is narrowed with intValue. Any value that is not a Date, Integer or Long is cast
		// to MySqlYear.
		if (value instanceof Long) return ((Long) value).intValue();
		return ((MySqlYear) value).getYear();
	}
	
	@Override
	public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
		if (Str.isEmpty(text)) return null;
		try {
			// Non-numeric text such as "abc" becomes a DbDataTypeParseException. "150" parses and
			// then fails the bounds check. "99" is accepted and kept as 99, with no expansion to a
			// four-digit year.
			MySqlYear mySqlYear = new MySqlYear(Integer.parseInt(text));
			checkBounds(mySqlYear.getYear());
			return mySqlYear;
		} catch (NumberFormatException e) {
			throw new DbDataTypeParseException("Unparseable Number detected");
		}
	}
	
	// Two-digit years (0..99) are accepted besides the full YEAR range
	private void checkBounds(int year) throws DbDataTypeParseException {
		// For example, 1900 and 100 are rejected, while 1901, 2155 and 0 pass. The message cites
		// only the four-digit bounds.
		if (!((year >= YEAR_MIN && year <= YEAR_MAX) || (year >= 0 && year <= 99))) throw new DbDataTypeParseException(NLS.bind("Value is out of {0} bounds [{1},{2}]",
				new String[] { "YEAR", String.valueOf(YEAR_MIN), String.valueOf(YEAR_MAX) }));
	}
	
	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		// Null yields an empty fragment, and an UnknownValue is handled before checkType. A
		// wrapped null becomes NULL; any other wrapped value is single-quoted.
		if (value == null) return "";
		if (value instanceof UnknownValue) return ((UnknownValue) value).getValue() == null ? "NULL" : "'" + value.toString() + "'"; // Returns NULL or the quoted value of the UnknownValue
        checkType(value);
        // Numeric forms and MySqlYear are written unquoted from toString. A Date goes through the
        // year formatter.
        if ((value instanceof MySqlYear) || (value instanceof Integer) || (value instanceof Long)) {
			return value.toString();
		}
		return convertorHelper.getLecacyTimeFormatter().formatYear((Date) value);
	}
	
	@Override
	public String convertValueToUIText(Object value, ConversionProperties properties) {
		if (value == null) return "";
		checkType(value);
		if ((value instanceof MySqlYear) || (value instanceof UnknownValue) || (value instanceof Integer) || (value instanceof Long)) {
		    return value.toString();
		}
		// When PRECISION is set, its int value is passed to the formatter's two-argument
		// formatYear overload. Otherwise the one-argument form is used.
		Number precision = (Number) properties.getProperty(ConversionProperty.PRECISION);
		if (precision != null) {
		    return convertorHelper.getLecacyTimeFormatter().formatYear((Date) value, precision.intValue());
		}
		return convertorHelper.getLecacyTimeFormatter().formatYear((Date) value);
	}
	
	@Override
	public String[] proposeValues(String wordToComplete, String... params) {
	    // Empty input, or input containing any non-digit, gets the current year as its only
	    // proposal.
	    if(Str.isEmpty(wordToComplete) || wordToComplete.matches("^.*\\D.*$")){
	        return new String[] { String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) };
	    }
	    
		// The completion prefixes depend on length: "5" gives 2005 and 1995, "23" gives 2023 and
		// 1923, and "987" gives 2987 and 1987. Four or more digits are returned as typed.
		switch (wordToComplete.length()) {
		case 1:
			return new String[] { "200" + wordToComplete, "199" + wordToComplete };
		case 2:
			return new String[] { "20" + wordToComplete, "19" + wordToComplete };
		case 3:
			return new String[] { "2" + wordToComplete, "1" + wordToComplete };
		default:
			return new String[] { wordToComplete };
		}
	}
}
