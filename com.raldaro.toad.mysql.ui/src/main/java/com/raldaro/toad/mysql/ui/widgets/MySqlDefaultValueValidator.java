/*
 * Validates a MySQL column default value against the column's data type, for use in data binding.
 * After one pair of surrounding quotes and any trailing whitespace are stripped, CURRENT_TIMESTAMP
 * is accepted for DATETIME and TIMESTAMP types. An enum default must equal one listed value, each
 * member of a set default must be listed, and any other default must parse through the type's
 * value convertor.
 */
package com.raldaro.toad.mysql.ui.widgets;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.mysql.core.type.DateTime;
import com.raldaro.toad.mysql.core.type.Timestamp;
import com.raldaro.toad.mysql.model.MySqlDefaultValue;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

final class MySqlDefaultValueValidator implements IValidator {
	/**
	 * Matches CURRENT_TIMESTAMP in any letter case, optionally followed by a digit count in
	 * parentheses, such as current_timestamp(3); matches() requires the whole string to fit.
	 */
	private static final String CURRENT_TIMESTAMP_REGEX = "(?i)CURRENT_TIMESTAMP(\\(\\d+\\))?";
	private final WDbColumn column;

	MySqlDefaultValueValidator(WDbColumn column){
		this.column = column;
	}

	/**
	 * Splits a set default on commas, so 'a,b' gives a and b. String.split drops trailing empty
	 * strings, so for an input ending in a comma an empty member is added explicitly, and it must
	 * then be a listed value.
	 */
	private String[] getAllValues(StringBuilder userInput){
		List<String> values = new ArrayList<>();
		String unquotedValue = removeQuotation(userInput);
		if (userInput.toString().endsWith(",") || ((userInput.length() > 0 ) && (unquotedValue.isEmpty())))
			values.add("");
		Collections.addAll(values, unquotedValue.split(","));
		return  values.toArray(new String[]{});
	}
	
	private String removeQuotation(StringBuilder sb) {
		// Strips one leading and one trailing quote only when both are present and the text is
		// longer than one character, so a lone ' is kept. The builder is changed in place, so
		// callers that keep it see the unquoted text.
		if (sb.toString().startsWith("'") && sb.toString().endsWith("'") && sb.toString().length() > 1) {
			sb.deleteCharAt(0);
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public IStatus validate(Object input) {
		// A missing default value counts as valid.
		if (input == null) {
			return ValidationStatus.ok();
		}
		DbDataType dataType = column.getDbDataType();
		StringBuilder defaultValue = new StringBuilder(((MySqlDefaultValue)input).getExpression());
		String unquotedValue = Str.trimRight(removeQuotation(defaultValue));
		// CURRENT_TIMESTAMP that is not accepted here goes on to the remaining checks and ends at
		// the convertor.
		if (dataType.containsExtension(DateTimeDataType.class) && validateDateTime(unquotedValue)) {
			return ValidationStatus.ok();
		}
		if (dataType.containsExtension(EnumDataType.class)) {
			return validateEnum(unquotedValue);
		}
		if (dataType.containsExtension(SetDataType.class)) {
			// The set check receives the builder already unquoted but not right-trimmed; each
			// member is right-trimmed there instead.
			return validateSet(defaultValue);
		}
		try {
	    	// Any parse failure under the column's metadata becomes an error that names the value,
	    	// and the exception is logged at debug level only.
	    	column.getDbDataType().getValueConvertor().convertTextToValue(unquotedValue, new ConversionPropertiesBuilder(column.getConnector()).from(column.getMetaData()).build());
		} catch(DbDataTypeParseException e) {
			Logger.getLogger(this.getClass()).debug(e);
			return ValidationStatus.error(NLS.bind("Invalid default value: {0}", unquotedValue));
		}				
		return ValidationStatus.ok();
	}

	private boolean validateDateTime(String unquotedValue) {
		// Only the DateTime and Timestamp types qualify, so other date-time types go on to the
		// remaining checks.
		if (unquotedValue.matches(CURRENT_TIMESTAMP_REGEX) && (column.getDbDataType() instanceof DateTime || column.getDbDataType() instanceof Timestamp)){
			return true;
		}
		return false;
	}

	private IStatus validateEnum(String unquotedValue) {
		// Exact equals match against the column's listed values.
		for (String dataValue : column.getDataTypeValues()) {
			if (dataValue.equals(unquotedValue)) {
				return ValidationStatus.ok();
			}
		}
		return ValidationStatus.error("Define default value from data type's list of values.");
	}

	private IStatus validateSet(StringBuilder defaultValue) {
		for (String userValue : getAllValues(defaultValue)) {
			boolean isThere = false;
			userValue = Str.trimRight(userValue);
			// Every member must equal a listed value; repeated members are not rejected, and the
			// first unlisted member ends the check with an error.
			for (String dataValue : column.getDataTypeValues()) {
				if (dataValue.equals(userValue)) {
					isThere = true;
				}
			}
			if (!isThere) {
				return ValidationStatus.error("Default value must contain value from data type's list of values");
			}
		}
		return ValidationStatus.ok();
	}
}
