/*
 * MySQL flavour of ScriptBuilder: it uses the MySqlTextHelper instance for names and writes date
 * values as STR_TO_DATE calls.
 */
package com.raldaro.toad.generator.create.mysql.scriptbuilder;

import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.mysql.core.MySqlTextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MySqlScriptBuilder extends ScriptBuilder {

	public MySqlScriptBuilder() {
		super();
	}

	public MySqlScriptBuilder(String secondaryIdentation) {
		super(secondaryIdentation);
	}

	@Override
	public MySqlTextHelper getTextHelper() {
		return MySqlTextHelper.getInstance();
	}

	// 12-hour time with AM/PM, matching MySQL's %r specifier
	protected String getDateScript(Date date) {
		// Locale.ENGLISH keeps the AM/PM marker English whatever the default locale is; a time of
		// 14:05:09 becomes 02:05:09 PM, which the %r pattern below reads back.
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aaa", Locale.ENGLISH);
		return new StringBuilder("STR_TO_DATE('").append(date_format.format(date)).append("', '%Y-%m-%d %r')")
				.toString();
	}
}
