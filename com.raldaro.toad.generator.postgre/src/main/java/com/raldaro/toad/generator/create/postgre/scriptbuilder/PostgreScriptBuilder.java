package com.raldaro.toad.generator.create.postgre.scriptbuilder;

import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A Postgre specific implementation of the script builder.
 *
 */
public class PostgreScriptBuilder extends ScriptBuilder
{
	/**
	 * Constructor requiring no parameters that will result in an empty buffer. To
	 * retrieve the final String as this stage, call {@link #getScript()}.
	 */
	public PostgreScriptBuilder()
	{
		super();
	}

	/**
	 * Initializes an instance of this class given a string.
	 * 
	 * @param script The initial script to instantiate the instance with.
	 */
	public PostgreScriptBuilder(String script)
	{
		super(script);
	}

	@Override
	public PgTextHelper getTextHelper()
	{
		return PgTextHelper.getInstance();
	}

	/**
	 * Gets the date script converted to a String based on the given java Date.
	 * 
	 * @param date - the java Date to convert to string format.
	 * @return the date in script format.
	 */
	protected String getDateScript(Date date)
	{
		// The pattern uses a 12-hour clock with an AM/PM marker; the English locale keeps that
		// marker as AM or PM whatever the default locale is.
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa", Locale.ENGLISH);
		// The second argument is the format string handed to STR_TO_DATE and must match the Java
		// pattern above, e.g. 2020-01-05 03:04:05 PM.
		return new StringBuilder("STR_TO_DATE('").append(date_format.format(date)).append("', '%Y-%m-%d %r')").toString();
	}
}
