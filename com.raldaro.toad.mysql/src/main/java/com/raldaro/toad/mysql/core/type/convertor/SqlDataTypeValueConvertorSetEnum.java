/*
 * Validates and renders values for SET and ENUM columns, with the injected IsEnumDbDataType
 * deciding which kind applies. Typed text is unquoted and, for SET, split on commas. Each part
 * must equal one of the allowed strings from the VALUES property. Each ENUM conversion also copies
 * the allowed values into proposalValues, which proposeValues filters by prefix, so proposals
 * exist only after a value has been converted.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.IsEnumDbDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class SqlDataTypeValueConvertorSetEnum extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

	private final IsEnumDbDataType isEnumDataType;
	private final List<String> proposalValues;

	public SqlDataTypeValueConvertorSetEnum(IsEnumDbDataType isEnumDataType) {
		this.isEnumDataType = isEnumDataType;
		proposalValues = new ArrayList<String>();
	}

	@Override
	public Object convertTextToValue(String value, ConversionProperties model) throws DbDataTypeParseException {
		String val = value;
		List<String> allowedValues = (List<String>) model.getProperty(ConversionProperty.VALUES);
		if (allowedValues == null) {
			// Without a VALUES list the text is returned unchecked, null included.
			return val;
		}
		Boolean nullable = (Boolean) model.getProperty(ConversionProperty.NULLABLE);
		// Text equal to the preference's null marker means SQL NULL.
		if (val == null || EdgePreferences.getInstance().getNullValue().equals(val)) {
			return null;
		}
		// Only a pair of surrounding quotes is removed, so 'a' becomes a, while a lone quote
		// stays.
		if (val.length() > 1 && val.startsWith("'") && val.endsWith("'")) {
			val = val.substring(1, val.length() - 1);
		}
		String[] values = isEnumDataType.isEnum() ? new String[] { val } : splitValues(val);
		if (isEnumDataType.isEnum()) {
			initializeProposalValues((List<String>) model.getProperty(ConversionProperty.VALUES));
		}
		// A failed check throws when the text is non-empty, or when it is empty and NULLABLE is
		// explicitly false; empty text on a nullable or unknown column passes.
		if (!checkValue(allowedValues, values) && (val.isEmpty() && nullable != null && !nullable || !val.isEmpty())) {
			throw new DbDataTypeParseException("Not a valid SET/ENUM value");
		}
		return val;
	}
	
	/*
	 * Keeps the allowed ENUM values used for proposals.
	 */
	private void initializeProposalValues(List<String> datalist) {
		proposalValues.clear();
		proposalValues.addAll(datalist);
	}

	@Override
	public String[] proposeValues(String text, String... context) {
		if (isEnumDataType.isEnum()) {
			// Prefix matching is case-sensitive; SET columns never get proposals.
			return proposalValues.stream().filter(value -> value.startsWith(text)).collect(Collectors.toList())
					.toArray(new String[0]);
		} else {
			return new String[0];
		}

	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties model) {
		// a null value is written as SQL NULL
		if (value == null) {
			return "NULL";
		}
		String string = value.toString();
		// Text already wrapped in quotes is emitted as is; otherwise inner quotes are doubled, so
		// it's becomes 'it''s'.
		if (string.startsWith("'") && string.endsWith("'")) {
			return string;
		}
		return "'" + string.replace("'", "''") + "'";
	}

	private String[] splitValues(String value) {
		List<String> values = new ArrayList<>();
		// String.split drops trailing empty parts, so a leading "" entry stands in for the empty
		// member: "a,b," yields "", "a", "b", while "a,,b" keeps its middle "".
		if (value.endsWith(",")) {
			values.add("");
		}
		Collections.addAll(values, value.split(","));
		return values.toArray(new String[0]);
	}

	private boolean checkValue(List<String> allowedValues, String[] values) {
		// Every part must match exactly; an empty part passes only if the allowed list holds an
		// empty string.
		for (String val : values) {
			boolean contains = false;
			for (String string : allowedValues) {
				if (string.equals(val)) {
					contains = true;
				}
			}
			if (!contains) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getEditableText(Object value, ConversionProperties model) {
		if (value == null) {
			return "";
		}
		return super.getEditableText(value, model);
	}
}
