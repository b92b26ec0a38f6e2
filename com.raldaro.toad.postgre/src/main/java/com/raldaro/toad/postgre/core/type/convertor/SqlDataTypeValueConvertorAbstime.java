/*
 * Converts PostgreSQL abstime values, which arrive as text, for display and entry. Each method
 * tries timestamp patterns in a fixed order. First, "00" is appended and the text is parsed with a
 * numeric zone offset, then again with a fraction of a second. Next, the default time zone's
 * display name is appended and the text is parsed with a named zone, without and then with a
 * fraction. The appended "00" turns an hour-only offset such as +02 into +0200. Parsing uses the
 * shared legacy time parser and output its legacy formatter.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;
import com.raldaro.toad.core.util.LegacyTimeParser;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.UiTextToTimestampConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.string.Str;

import java.sql.Timestamp;
import java.util.TimeZone;

public class SqlDataTypeValueConvertorAbstime extends SqlDataTypeValueConvertorPGobject
{

	private final ConvertorHelper convertorHelper = ConvertorHelper.getInstance();
	
	/**
	 * Empty text gives an empty string. Text that ends the pattern chain in a
	 * DbDataTypeParseException is returned unchanged, so the display falls back to the raw
	 * database text.
	 */
	public String convertDbTextToUiText(String dbText)
	{
		if (Str.isEmpty(dbText))
		{
			return "";
		}
		Timestamp timestamp = null;
		try
		{
			try
			{
				timestamp = convertorHelper.getLegacyTimeParser().parseTimestamp(dbText + "00", "yyyy-MM-dd HH:mm:ssZ");
			}
			catch (DbDataTypeParseException e)
			{
				try
				{
					timestamp = convertorHelper.getLegacyTimeParser().parseTimestamp(dbText + "00", "yyyy-MM-dd HH:mm:ss.SZ");
				}
				catch (UiTextToTimestampConvertorException e1)
				{
					try
					{
						timestamp = convertorHelper.getLegacyTimeParser().parseTimestamp(dbText + " " + TimeZone.getDefault().getDisplayName(), "yyyy-MM-dd HH:mm:ss z");
					}
					catch (UiTextToTimestampConvertorException e21)
					{
						timestamp = convertorHelper.getLegacyTimeParser().parseTimestamp(dbText + " " + TimeZone.getDefault().getDisplayName(), "yyyy-MM-dd HH:mm:ss.S z");
					}
				}
			}
		}
		catch (DbDataTypeParseException e)
		{
			return dbText;
		}
		return convertorHelper.getLecacyTimeFormatter().formatTimestamp(timestamp);
	}

	/**
	 * Each successful parse is turned back into text by Timestamp.toString and passed to the
	 * parent converter, and the parent's result is returned in its string form. When the chain
	 * ends in a DbDataTypeParseException, the parser's zone-aware parse of the raw text is tried
	 * instead.
	 */
	@Override
	public Object convertTextToValue(String newText, com.raldaro.toad.model.type.convertor.properties.ConversionProperties properties) throws DbDataTypeParseException
	{
		try
		{
			try
			{
				return super.convertTextToValue(convertorHelper.getLegacyTimeParser().parseTimestamp(newText + "00", "yyyy-MM-dd HH:mm:ssZ").toString(), properties).toString();
			}
			catch (DbDataTypeParseException e1)
			{
				try
				{
					return super.convertTextToValue(convertorHelper.getLegacyTimeParser().parseTimestamp(newText + "00", "yyyy-MM-dd HH:mm:ss.SZ").toString(), properties).toString();
				}
				catch (UiTextToTimestampConvertorException e)
				{
					try
					{
						return super.convertTextToValue(
								convertorHelper.getLegacyTimeParser().parseTimestamp(newText + " " + TimeZone.getDefault().getDisplayName(), "yyyy-MM-dd HH:mm:ss z").toString(),
								properties).toString();
					}
					catch (UiTextToTimestampConvertorException e2)
					{
						return super.convertTextToValue(
								convertorHelper.getLegacyTimeParser().parseTimestamp(newText + " " + TimeZone.getDefault().getDisplayName(), "yyyy-MM-dd HH:mm:ss.S z")
										.toString(), properties).toString();
					}
				}
			}
		}
		catch (DbDataTypeParseException e)
		{
			// A null result from the zone-aware parse means the text matched no known form, and
			// the input is reported in a UiTextToTimestampConvertorException.
			Timestamp t = convertorHelper.getLegacyTimeParser().parseTimestampWithTimeZone(newText);
			if (t != null)
			{
				return super.convertTextToValue(t.toString(), properties).toString();
			}
			else
			{
				throw new UiTextToTimestampConvertorException(newText);
			}
		}
	}

	/**
	 * Null rows show as empty text. Other rows are type-checked, parsed from their toString
	 * through the same chain, and formatted with their time zone.
	 */
	@Override
	public String convertValueToUIText(Object row, ConversionProperties properties)
    {
		if(row == null)
			return "";
		
    	LegacyTimeFormatter formatter = convertorHelper.getLecacyTimeFormatter();
    	LegacyTimeParser parser = convertorHelper.getLegacyTimeParser();
    	
    	checkType(row);
    	
    	try
    	{ 
    		try
    		{
    			return formatter.formatTimestampWithTimeZone(parser.parseTimestamp(row.toString() + "00", "yyyy-MM-dd HH:mm:ssZ"));
    		}
    		catch (DbDataTypeParseException e)
    		{
    			try
    			{
    				return formatter.formatTimestampWithTimeZone(parser.parseTimestamp(row.toString() + "00", "yyyy-MM-dd HH:mm:ss.SZ"));
    			}
    			catch (UiTextToTimestampConvertorException e1)
    			{
    				try
    				{
    					return formatter.formatTimestampWithTimeZone(parser.parseTimestamp(row.toString() + " " + TimeZone.getDefault().getDisplayName(), "yyyy-MM-dd HH:mm:ss z"));
    				}
    				catch (UiTextToTimestampConvertorException e1z)
    				{
    					try
    					{
    						return formatter.formatTimestampWithTimeZone(parser.parseTimestamp(row.toString() + " " + TimeZone.getDefault().getDisplayName(), "yyyy-MM-dd HH:mm:ss.S z"));
    					}
    					catch (UiTextToTimestampConvertorException e2)
    					{
    						// Fifth pattern, used only for UI text: the row's text is parsed as it
    						// stands with the fractional named-zone pattern, for text that already
    						// ends in a zone name.
    						return formatter.formatTimestampWithTimeZone(parser.parseTimestamp(row.toString(), "yyyy-MM-dd HH:mm:ss.S z"));
        				}
    				}
    			}
    		}
    	}
    	catch(DbDataTypeParseException e)
    	{
        	// When the chain ends in a DbDataTypeParseException, the parent's UI text for the row
        	// is shown instead.
        	return super.convertValueToUIText(row, properties);
    	}
    }
}
