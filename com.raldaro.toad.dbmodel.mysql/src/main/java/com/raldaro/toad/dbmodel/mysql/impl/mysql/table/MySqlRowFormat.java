/*
 * Wraps one of six row format constants in the shared enum wrapper, and copies by wrapping the
 * same constant again.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class MySqlRowFormat extends EnumWrapper<MySqlRowFormat.MySqlRowFormatEnum> {
	private static final long serialVersionUID = -2888856628636806246L;
	
	public enum MySqlRowFormatEnum {
		DEFAULT, DYNAMIC, FIXED, COMPRESSED, REDUNDANT, COMPACT;
	}

	public MySqlRowFormat(MySqlRowFormatEnum anEnum) {
		super(anEnum);
	}
	
	public MySqlRowFormat getCopy() {
		return new MySqlRowFormat(getEnum());
	}
}
