/*
 * Lists the foreign key ON DELETE actions, each giving its script clause and a display name with
 * underscores turned into spaces.
 */
package com.raldaro.toad.mysql.model.options;

import com.raldaro.toad.model.options.IConstraintOption;

public enum OnDelete implements IConstraintOption {

	NO_ACTION,
	RESTRICT,
	CASCADE,
	SET_NULL;

	public String scriptValue()
	{
		// RESTRICT has no case, so it keeps this empty string and writes no clause into the
		// script.
		String value = "";
		switch(this)
		{
			case NO_ACTION:
				value = "ON DELETE NO ACTION";
			break;
			case CASCADE:
				value = "ON DELETE CASCADE";
			break;
			case SET_NULL:
				value = "ON DELETE SET NULL";
			break;
		}
		return value;
	}
	
	public String getDisplayName()
	{
		return name().replaceAll("_", " ");
	}
}
