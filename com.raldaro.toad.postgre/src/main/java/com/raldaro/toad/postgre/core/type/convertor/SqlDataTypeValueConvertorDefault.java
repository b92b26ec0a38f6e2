/*
 * Fallback convertor that writes any value as a quoted SQL literal and takes its string proposals
 * from the shared ConvertorHelper instance.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;

public class SqlDataTypeValueConvertorDefault extends PgSqlDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {
	
	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
		checkType(value);
		String s = value.toString();
		// Text containing a double quote is quoted by the ITextHelper in the TEXT_HELPER property.
		// Other text is wrapped in single quotes with embedded ones doubled, e.g. a'b becomes
		// 'a''b'.
		return s.contains("\"")
			? ((ITextHelper)properties.getProperty(ConversionProperty.TEXT_HELPER)).makeQuoted(s)
			: "'" + s.replace("'", "''") + "'";
	}

	public String[] proposeValues(String value, String... additionalValues) {
		return ConvertorHelper.getInstance().getProposalComputer().getStringProposals(value, additionalValues);
	}
}
