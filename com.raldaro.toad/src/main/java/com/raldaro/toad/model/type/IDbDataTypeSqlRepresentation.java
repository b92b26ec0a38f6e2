/*
 * Strategy producing the text that names a type in generated SQL.
 */
package com.raldaro.toad.model.type;

public interface IDbDataTypeSqlRepresentation
{
	String getSqlGeneratingName();
}
