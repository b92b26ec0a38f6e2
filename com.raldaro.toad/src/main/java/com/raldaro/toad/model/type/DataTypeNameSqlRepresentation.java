/*
 * Fallback SQL representation that renders a type as its bare name, with no size, scale or value
 * list.
 */
package com.raldaro.toad.model.type;

class DataTypeNameSqlRepresentation implements IDbDataTypeSqlRepresentation
{
	private final DbDataType dataType;

	public DataTypeNameSqlRepresentation(DbDataType dataType)
	{
		this.dataType = dataType;
	}

	@Override
	public String getSqlGeneratingName()
	{
		return dataType.getName();
	}
}
