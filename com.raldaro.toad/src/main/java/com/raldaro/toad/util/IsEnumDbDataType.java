/*
 * Decides whether a data type counts as an enum, either through the user SQL type's own flag or
 * through an attached EnumDataType extension.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.model.type.extension.EnumDataType;

@Deprecated
public class IsEnumDbDataType {
	
	private final DbDataType dataType;

	public IsEnumDbDataType(DbDataType dataType) {
		this.dataType = dataType;
	}
	
	public boolean isEnum() {
		// Checks the user-type flag first and falls back to the extension check when that flag is
		// false or the type is not a user type.
		if( (dataType instanceof IUserSqlDataType && ((IUserSqlDataType)dataType).isEnum()) || dataType.containsExtension(EnumDataType.class))
			return true;
		else
			return false;
	}

}
