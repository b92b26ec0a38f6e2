/*
 * Defines the MySQL SET type as an eagerly created singleton on the shared set/enum base, adding
 * set and uniqueness extensions.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public class Set extends AbstractMySqlSetEnumDataType {
	
	private static Set instance = new Set();
	public static Set getInstance() {
		return instance;
	}
	
	private Set() {
		super("SET");
		javaSqlTypesCode = 1;
		addExtension(new SetDataType());
		addExtension(new UniqueDataType());
	}
	
}
