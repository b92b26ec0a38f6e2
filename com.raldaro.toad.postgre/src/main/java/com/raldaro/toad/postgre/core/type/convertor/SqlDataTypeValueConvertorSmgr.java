/*
 * Default conversion, with both value editing and conversion to a database expression switched
 * off.
 */
package com.raldaro.toad.postgre.core.type.convertor;

public class SqlDataTypeValueConvertorSmgr extends SqlDataTypeValueConvertorDefault {
	
	public SqlDataTypeValueConvertorSmgr()
	{
		canEditValue = false;
		canConvertToDbExpression = false;
	}

}
