/*
 * Defines the MySQL ENUM type as an eagerly created singleton on the shared set/enum base, adding
 * enum and uniqueness extensions.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public class Enum extends AbstractMySqlSetEnumDataType {
	
	static Enum instance = new Enum();
	
	public static Enum getInstance() {
		return instance;
	}
	
	private Enum() {
		super("ENUM");
		javaSqlTypesCode = 1;
		addExtension(new EnumDataType());
		addExtension(new UniqueDataType());
	}
	
}
