/*
 * Converts time-of-day values for a type handled through the PGobject convertor, using the shared
 * ConvertorHelper singleton for parsing, formatting and proposals with the HH:mm:ss mask. Parsing
 * UI text is lenient: if the text does not parse, the first proposal computed from it is parsed
 * instead. Database text carrying fractional seconds is reformatted for display, and the raw text
 * is shown when it cannot be parsed.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.string.Str;

import java.sql.Time;

public class SqlDataTypeValueConvertorReltime extends SqlDataTypeValueConvertorPGobject
{
	/**
	 * Taken from the singleton when the object is built, unlike the other time convertors here,
	 * which receive the helper through their constructor.
	 */
	private final ConvertorHelper convertorHelper = ConvertorHelper.getInstance();
	private static final String TIME_MASK = "HH:mm:ss";
	
	public SqlDataTypeValueConvertorReltime() {
		
	}

	@Override
	public void checkType(Object value) {
		if (value instanceof Time)
		{
			return;
		}
	}	
	
	public String convertDbTextToUiText(String dbText) 
	{
		if (Str.isEmpty(dbText)) {
			return ""; //$NON-NLS-1$
		}
		try {
			// Database text carries a fractional part, hence the mask HH:mm:ss.S. Text that fails
			// to parse is returned unchanged.
			final Time time = convertorHelper.getLegacyTimeParser()
					.parseTime(
							dbText,
							SqlDataTypeValueConvertorReltime.TIME_MASK + ".S");
			return convertorHelper.getLecacyTimeFormatter()
					.formatTime(time);
		} catch (DbDataTypeParseException e) {
			return dbText;
		}
	}
	@Override
	public Object convertTextToValue(String uiText, ConversionProperties props) throws DbDataTypeParseException
	{
		if(Str.isEmpty(uiText))
		{
			return null;
		}
		try
		{
			// The parsed Time is returned in its toString form, so the result is a String and not
			// a Time.
			return convertorHelper.getLegacyTimeParser()
					.parseTime(
							uiText).toString();
		}
		catch(Exception e)
		{
			// proposeValues is computed again for the fallback. An empty proposal array rethrows
			// the original exception; otherwise the first proposal is parsed, and a failure there
			// propagates.
			if(proposeValues(uiText).length == 0)
			{
				throw e;
			}
			else
			{
				return convertorHelper.getLegacyTimeParser().parseTime(proposeValues(uiText)[0]).toString();
			}
		}
	}
	
	@Override
	public String convertValueToUIText(Object value, ConversionProperties props) 
	{
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		checkType(value);
		
		try {
			// The value's text is parsed with HH:mm:ss and then formatted by the helper's
			// formatter. If parsing fails, the superclass rendering is used instead.
			return convertorHelper.getLecacyTimeFormatter()
					.formatTime(
							convertorHelper.getLegacyTimeParser().parseTime(
									value.toString(),
									TIME_MASK));
		} catch (DbDataTypeParseException e) {
			return super.convertValueToUIText(value, props);
		}
	}

	

	@Override
	public String[] proposeValues(String uiText,
			String... uiTextPreviousVersions) {
		return convertorHelper.getProposalComputer().getTimeProposals(uiText, TIME_MASK);
	}
}
