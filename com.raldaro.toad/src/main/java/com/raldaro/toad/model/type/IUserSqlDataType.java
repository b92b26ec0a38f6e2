/*
 * A data type with a parent name, a quoted name and an enum flag.
 */
package com.raldaro.toad.model.type;

public interface IUserSqlDataType extends IDbDataType
{
	boolean isEnum();
	String getParentName();
	String getQoutedName();
}
