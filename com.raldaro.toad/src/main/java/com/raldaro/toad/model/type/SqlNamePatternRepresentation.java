/*
 * Returns the type's name pattern unformatted, so any {0} or {1} placeholders stay in the text as
 * written.
 */
package com.raldaro.toad.model.type;

public class SqlNamePatternRepresentation implements IDbDataTypeSqlRepresentation
{
	private final DbDataType dataType;

	public SqlNamePatternRepresentation(DbDataType dataType)
	{
		this.dataType = dataType;
	}

	@Override
	public String getSqlGeneratingName()
	{
		return dataType.getSqlGeneratingNamePattern();
	}
}
