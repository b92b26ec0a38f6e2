/*
 * Default string convertor with both editing and conversion to database expressions switched off.
 */
package com.raldaro.toad.postgre.core.type.convertor;

public class SqlDataTypeValueConvertorPgNodeTree extends SqlDataTypeValueConvertorDefault {

	public SqlDataTypeValueConvertorPgNodeTree(){
		canEditValue = false;
		canConvertToDbExpression = false;
	}
}
